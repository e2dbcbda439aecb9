package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The ad-free store on a device with Google Play services; Google Play is the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class StoreTest extends FreshInstallTestBase {

    private static String text(StoreActivity store, int id) {
        return ((TextView) store.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerRowOpensTheStoreWhosePurchasesEndCancelledAndItsPromotionCode() {
        MainActivity main = TestHost.startSearching("Berlin", 5).get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        // the two products as Google Play sent them to BillingHelper when MainActivity resumed
        assertEquals("Ad-free\n4,99 €", text(store, R.id.store_adfree_text));
        assertEquals("Ad-free for a year\n1,99 €", text(store, R.id.store_adfree_year_text));

        store.findViewById(R.id.store_adfree_buy).performClick();
        store.findViewById(R.id.store_adfree_year_buy).performClick();
        TestHost.idle();
        // both flows ran and were cancelled: no error, the store stays open and the ads stay on
        assertNull(TestHost.shownDialog(store.getString(R.string.play_init_error_title)));
        assertFalse(store.isFinishing());
        assertFalse(App.adFree);

        store.findViewById(R.id.store_promotioncode).performClick();
        TestHost.idle();
        assertTrue(store.getSupportFragmentManager().findFragmentByTag("promotioncode") instanceof PromotionCodeDialog);
    }

    @Test
    public void onlyAPurchasedProductMakesTheAppAdFreeOnResume() throws Exception {
        String pending = "{\"orderId\":\"GPA.1\",\"productId\":\"adfree\",\"purchaseToken\":\"t1\",\"purchaseState\":2}";
        BillingClient.ownedPurchases.add(new Purchase(pending, ""));
        ActivityController<MainActivity> main = TestHost.startSearching("Berlin", 5);
        View ads = main.get().findViewById(R.id.content_ad_container);
        assertFalse(App.adFree);
        assertEquals(View.VISIBLE, ads.getVisibility());

        // the payment went through: the next resume asks Google Play again
        String purchased = pending.replace("\"purchaseState\":2", "\"purchaseState\":0");
        Purchase purchase = new Purchase(purchased, "");
        BillingClient.ownedPurchases.set(0, purchase);
        main.pause().stop().restart().resume();
        TestHost.idle();
        assertTrue(App.adFree);
        assertEquals(View.GONE, ads.getVisibility());
        assertTrue(main.get().prefs.getBoolean("adfree_cached", false));
        assertTrue(main.get().prefs.getBoolean("adfree_buy_cached", false));
        assertEquals(purchased, main.get().prefs.getString("adfree_purchase_json", ""));
        assertTrue(purchase.isAcknowledged());
    }

    @Test
    public void buyingBeforeGooglePlayAnsweredShowsTheStoreErrorAndClosesTheStore() {
        // started as the campaign overlay starts it, before MainActivity connected to Google Play
        TestHost.bindLocationService();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        assertEquals(store.getString(R.string.store_product_unavailable), text(store, R.id.store_adfree_text));
        store.findViewById(R.id.store_adfree_buy).performClick();
        AlertDialog error = TestHost.shownDialog(store.getString(R.string.play_init_error_title));
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestHost.idle();
        assertTrue(store.isFinishing());
        assertFalse(App.adFree);
    }
}
