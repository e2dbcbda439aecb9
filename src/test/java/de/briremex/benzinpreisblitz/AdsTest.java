package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import io.didomi.sdk.Didomi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Locale;

/**
 * The ads: the banner, the inline banners of the list, the app-open ad and the campaign overlay.
 * The ad SDK stand-in has no ads (no fill), so the app's store fallback shows (AppOpenAdLoads counts
 * the app-open requests); Google Play services
 * are present, as the store fallback needs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesPresent.class, AdsTest.AppOpenAdLoads.class})
public class AdsTest extends FreshInstallTestBase {
    private final Locale locale = Locale.getDefault();

    @Before
    public void resetAppOpenAdLoads() {
        AppOpenAdLoads.count = 0;
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void bannerFallsBackToTheStoreImageRetriesLaterAndTheImageOpensTheStore() {
        Didomi.getInstance().setUserAgreeToAll();
        MainActivity main = TestHost.startSearching("Berlin", 5).get();
        // the ads SDK was started and has told its completion
        assertEquals(2, (int) App.adKitsInitState);
        LinearLayout ads = main.findViewById(R.id.content_ad_container);
        assertEquals(View.VISIBLE, ads.getVisibility());
        AdView banner = (AdView) ads.getChildAt(0);
        ImageView fallback = (ImageView) ads.getChildAt(1);
        // no ad from the network: the store image instead, and a retry after 5 s, then after 10 s
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, fallback.getVisibility());
        assertEquals(10, main.retryDelaySeconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(15, main.retryDelaySeconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(15, main.retryDelaySeconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(20, main.retryDelaySeconds);

        fallback.performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted());
    }

    @Test
    public void theBannerStopsRetryingWhenItsScreenIsClosed() {
        Didomi.getInstance().setUserAgreeToAll();
        TestHost.bindLocationService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class).putExtra("tanke_id", 101);
        ActivityController<ChartActivity> controller = Robolectric.buildActivity(ChartActivity.class, intent).setup();
        TestHost.idle();
        ChartActivity chart = controller.get();
        assertTrue(chart.handler.hasCallbacks(chart.adReloadRunnable));
        controller.pause().stop().destroy();
        assertFalse(chart.handler.hasCallbacks(chart.adReloadRunnable));
    }

    @Test
    public void theListHasAnInlineBannerInItsFourthRowOnly() {
        MainActivity main = TestHost.startSearching("Berlin", 15).get();
        TestHost.waitForStations(main, 3);
        ListView list = main.findViewById(R.id.list);
        View third = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, third.findViewById(R.id.inline_banner_container).getVisibility());
        View fourth = list.getAdapter().getView(3, null, list);
        ViewGroup banner = fourth.findViewById(R.id.inline_banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // no consent to ads: only the store image, which opens the store
        assertEquals(1, banner.getChildCount());
        banner.getChildAt(0).performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted());
    }

    /** Counts the app's requests for an app-open ad and answers them as the ads stand-in does: no fill. */
    @Implements(AppOpenAd.class)
    public static class AppOpenAdLoads {
        static int count;

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest request, AppOpenAd.AppOpenAdLoadCallback callback) {
            count++;
            callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null));
        }
    }

    @Test
    public void afterTwelveLaunchesAndFourWeeksTheAppOpenAdIsAskedForAndTheBannerFollows() {
        TestHost.startSearching("Berlin", 5);
        assertEquals(0, AppOpenAdLoads.count);
        TestHost.launched(12, 29);
        MainActivity main = TestHost.startSearching("Berlin", 5).get();
        // none loaded yet: one is asked for the next start
        assertEquals(1, AppOpenAdLoads.count);
        LinearLayout ads = main.findViewById(R.id.content_ad_container);
        // the listener is told at once, and then the banner comes
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(1, ads.getChildCount());
        assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
    }

    @Test
    public void campaignOverlayAfterTwelveLaunchesWithoutConsentOnceInFourWeeks() {
        Locale.setDefault(Locale.GERMANY);
        SharedPreferences prefs = TestHost.launched(12, 0);
        TestHost.startSearching("Berlin", 5);
        Intent overlay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OverlayAdActivity.class.getName(), overlay.getComponent().getClassName());
        assertEquals("store", overlay.getStringExtra("banner"));
        OverlayAdActivity ad = Robolectric.buildActivity(OverlayAdActivity.class, overlay).setup().get();
        ad.findViewById(R.id.overlayad_ad).performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted());
        assertTrue(ad.isFinishing());

        TestHost.startSearching("Berlin", 5);
        assertNull(nextStarted());
        assertEquals(1, prefs.getLong("fsad_seencount", 0));
    }

    @Test
    public void noAdsNoOverlayAndNoConsentNoticeWhileAdFree() {
        // a valid promotion code redeemed earlier; App read the ad-free cache at its start
        Locale.setDefault(Locale.GERMANY);
        TestHost.launched(12, 29).edit().putString("promotioncode_result",
                "{\"result\":\"OK\",\"sku\":\"adfree_year\",\"valid_until\":\"2099-12-31 11:59:59\"}")
                .putBoolean("adfree_cached", true).commit();
        App.adFree = true;

        MainActivity main = TestHost.startSearching("Berlin", 15).get();
        TestHost.waitForStations(main, 3);
        assertTrue(App.adFree);
        LinearLayout ads = main.findViewById(R.id.content_ad_container);
        assertTrue(ads.getVisibility() == View.GONE || ads.getChildCount() == 0);
        ListView list = main.findViewById(R.id.list);
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.inline_banner_container).getVisibility());
        assertNull(nextStarted());
        assertNull(TestHost.shownDialog("Your consent"));
        assertFalse(main.mountainEnabled);
    }
}
