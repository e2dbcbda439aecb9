package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rating banner and the server's message banner above the content. */
@RunWith(RobolectricTestRunner.class)
public class RatingAndServerMessageTest extends FreshInstallTestBase {

    @Before
    public void atTheLocation() {
        TestHost.giveLocation(52.5200, 13.4050);
    }

    private static int rateBanner(MainActivity main) {
        return main.findViewById(R.id.rate_layout).getVisibility();
    }

    @Test
    public void rateBannerFromTheEighthLaunchAfterTenDaysYesOpensTheStorePageNoHidesIt() {
        SharedPreferences prefs = TestHost.launched(6, 11);
        assertEquals(View.GONE, rateBanner(TestHost.start(MainActivity.class)));
        MainActivity eighth = TestHost.start(MainActivity.class);
        assertEquals(View.VISIBLE, rateBanner(eighth));

        eighth.findViewById(R.id.rate_yes).performClick();
        Intent store = shadowOf(eighth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("amzn://apps/android?p=de.briremex.benzinpreisblitz", store.getDataString());

        eighth.findViewById(R.id.rate_no).performClick();
        assertEquals(View.GONE, rateBanner(eighth));
        assertEquals(View.GONE, rateBanner(TestHost.start(MainActivity.class)));
        assertEquals(8, prefs.getLong("launch_count", 0));
    }

    @Test
    public void noRateBannerBeforeTheTenthDay() {
        TestHost.launched(20, 9);
        assertEquals(View.GONE, rateBanner(TestHost.start(MainActivity.class)));
    }

    @Test
    public void serverMessageShowsItsTextOpensItsTargetAndHidesForGood() {
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.waitForStations(main, 0);
        View banner = main.findViewById(R.id.server_message_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        TextView text = main.findViewById(R.id.server_message_text);
        assertEquals("New: price alerts for all favourites", text.getText().toString());

        // its target "news": the news page
        text.performClick();
        TestHost.idle();
        assertEquals(8, App.fragmentId);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewsFragment);

        main.findViewById(R.id.server_message_hide).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // the next answers carry it again, and it stays hidden
        MainActivity next = TestHost.start(MainActivity.class);
        TestHost.waitForStations(next, 0);
        assertEquals(View.GONE, next.findViewById(R.id.server_message_layout).getVisibility());
    }
}
