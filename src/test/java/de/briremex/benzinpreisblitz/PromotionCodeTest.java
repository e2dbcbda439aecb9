package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** Promotion codes, redeemed in the store against the stand-in server (the valid code from TestHost, the others from its data). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class PromotionCodeTest extends FreshInstallTestBase {

    /** Types the code into the store's promotion code dialog, sends it and waits for the answer's toast. */
    private static void redeem(StoreActivity store, String code) {
        if (store.getSupportFragmentManager().findFragmentByTag("promotioncode") == null) {
            store.findViewById(R.id.store_promotioncode).performClick();
            TestHost.idle();
        }
        View dialog = ((DialogFragment) store.getSupportFragmentManager().findFragmentByTag("promotioncode")).getView();
        ((EditText) dialog.findViewById(R.id.promotioncode)).setText(code);
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.promotioncode_ok).performClick();
        TestHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void validCodeMakesTheAppAdFree() {
        ActivityController<MainActivity> main = TestHost.startSearching("Berlin", 5);
        ((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class, intent).setup();

        redeem(store.get(), TestHost.VALID_PROMOTION_CODE);
        List<StandInServer.Request> posted = TestHost.server.posted("/promotioncode/");
        assertEquals(TestHost.VALID_PROMOTION_CODE, posted.get(posted.size() - 1).body.get("code").getAsString());
        assertEquals(store.get().getString(R.string.store_adfree_promotioncode_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(store.get().isFinishing());

        store.pause().stop().destroy();
        main.restart().resume();
        TestHost.idle();
        assertTrue(App.adFree);
        assertEquals(View.GONE, main.get().findViewById(R.id.content_ad_container).getVisibility());
        assertTrue(main.get().prefs.getString("promotioncode_result", "").contains("\"valid_until\":\"2099-12-31 11:59:59\""));
    }

    @Test
    public void unknownAndEmptyCodesAreRefused() {
        // the store as the campaign overlay opens it
        TestHost.bindLocationService();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        for (String code : new String[]{"NOSUCHCODE", ""}) {
            redeem(store, code);
            List<StandInServer.Request> posted = TestHost.server.posted("/promotioncode/");
            assertEquals(code, posted.get(posted.size() - 1).body.get("code").getAsString());
            assertEquals(store.getString(R.string.store_adfree_promotioncode_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(store.isFinishing());
        }
        assertEquals("", store.prefs.getString("promotioncode_result", ""));
        assertFalse(App.adFree);
    }

    @Test
    public void expiredCodeTurnsAdsBackOnAndOffersTheStore() {
        // redeemed in its time: the server's answer is stored, and the app started ad-free from its cache
        App app = (App) RuntimeEnvironment.getApplication();
        app.preferences.edit().putString("promotioncode_result",
                "{\"result\":\"OK\",\"sku\":\"adfree_year\",\"valid_until\":\"2020-03-31 11:59:59\"}")
                .putBoolean("adfree_cached", true).commit();
        App.adFree = true;

        MainActivity main = TestHost.startSearching("Berlin", 5).get();
        AlertDialog expired = TestHost.shownDialog(main.getString(R.string.store_adfree_promotioncode_expired_title));
        assertNotNull(expired);
        assertFalse(App.adFree);
        LinearLayout ads = main.findViewById(R.id.content_ad_container);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildCount() > 0);
        assertEquals("", main.prefs.getString("promotioncode_result", "x"));

        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals(StoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
