package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/** A station link opens the app on that station's detail page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    /** Android starts MainActivity with the link, as the manifest's VIEW filter lets it. */
    static MainActivity openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestHost.idle();
        return activity;
    }

    static String shownName(MainActivity activity) {
        TextView name = activity.findViewById(R.id.name);
        return name == null ? null : name.getText().toString();
    }

    @Test
    public void coldStartFromALinkShowsThatStation() {
        // no location yet: the list has not loaded when the station arrives
        TestHost.bindLocationService();
        int before = TestHost.server.received("/s/").size();
        MainActivity activity = openLink("https://www.fuel-app.example/berlin/shell-alexanderstr--102");
        TestHost.waitFor(() -> "Shell".equals(shownName(activity)));

        StandInServer.Request request = TestHost.server.received("/s/").get(before);
        assertEquals("102", request.query.get("ids"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StationFragment);
        assertEquals("Alexanderstr. 5\n10178 Berlin", ((TextView) activity.findViewById(R.id.adresse)).getText().toString());
    }

    @Test
    public void linkWhileTheListIsLoadedShowsTheLinkedStation() {
        DetailPageTest.startWithList();
        // a Viennese station; the Berlin list holds other stations at every index
        MainActivity activity = openLink("https://www.fuel-app.example/wien/omv-landstrasse-202/");
        TestHost.waitFor(() -> "OMV".equals(shownName(activity)));
        assertEquals("Landstraßer Hauptstr. 100\n1030 Wien", ((TextView) activity.findViewById(R.id.adresse)).getText().toString());
    }

    @Test
    public void theLinkedStationArrivingAfterTheAppWasLeftShowsOnReturn() {
        TestHost.bindLocationService();
        // the station's load is held until the user has left the app
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (Arrays.stream(new Throwable().getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("refreshDeep"))) {
                held.add(task);
            } else {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fuel-app.example/berlin/shell-alexanderstr--102"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controller.pause().stop();
        assertEquals(1, held.size());
        held.get(0).run();
        TestHost.idle();

        controller.start().resume();
        TestHost.waitFor(() -> "Shell".equals(shownName(controller.get())));
    }

    @Test
    public void aLinkWithoutAStationIdOpensTheApp() {
        TestHost.bindLocationService();
        MainActivity activity = openLink("https://www.fuel-app.example/preise-berlin/");
        assertFalse(activity.isFinishing());
    }
}
