package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;

/** No network, no server, no location: what the content frame shows and how the app goes on. */
@RunWith(RobolectricTestRunner.class)
public class ErrorViewTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    private static String errorText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.content_frame_error_text)).getText().toString();
    }

    private static void retryAndWaitForList(MainActivity activity) {
        BaseActivity.RefreshTask before = activity.refreshTask;
        activity.findViewById(R.id.content_frame_error_button).performClick();
        TestHost.waitForRefreshAfter(activity, before);
        assertEquals(View.GONE, activity.findViewById(R.id.content_frame_error).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_frame).getVisibility());
        assertEquals(3, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void noNetworkShowsTheErrorViewAndItsButtonRetries() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TestHost.giveLocation(52.5200, 13.4050);
        MainActivity activity = TestHost.start(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_frame_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_frame).getVisibility());
        assertEquals(activity.getString(R.string.nointernet_title), errorText(activity));

        // still offline: the button says so and stays
        activity.findViewById(R.id.content_frame_error_button).performClick();
        assertEquals(activity.getString(R.string.nointernet_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_frame_error).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        retryAndWaitForList(activity);
    }

    @Test
    public void aServerThatDoesNotAnswerShowsItsTextUntilItAnswers() throws IOException {
        String server = App.apiBaseUrl;
        try (ServerSocket closed = new ServerSocket(0)) {
            App.apiBaseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        TestHost.giveLocation(52.5200, 13.4050);
        MainActivity activity = TestHost.start(MainActivity.class);
        TestHost.waitFor(() -> activity.findViewById(R.id.content_frame_error).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.serverfehler_title), errorText(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.content_frame_loading).getVisibility());

        App.apiBaseUrl = server;
        retryAndWaitForList(activity);
    }

    @Test
    public void locationSwitchedOffAsksForItAndNotNowOpensTheSearchEditor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        TestHost.bindLocationService();
        MainActivity activity = TestHost.start(MainActivity.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.nolocation_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchEditFragment);
    }
}
