package de.briremex.benzinpreisblitz;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

/**
 * The ad-free store: the one-time purchase "adfree" and the subscription "adfree_year" from
 * BillingHelper, each with its buy button, and the promotion code dialog.
 */
public class StoreActivity extends BaseActivity {
    private static final String TAG = "StoreActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        completeSetup(this);
        app.logScreen(this, "Store");

        showProduct((TextView) findViewById(R.id.store_adfree_text), BillingHelper.adfreeDetails);
        showProduct((TextView) findViewById(R.id.store_adfree_year_text), BillingHelper.adfreeYearDetails);

        ((Button) findViewById(R.id.store_adfree_buy)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                app.logEvent("store_buy_click", null);
                PaymentDecision.gotoBuy(StoreActivity.this);
            }
        });
        ((Button) findViewById(R.id.store_adfree_year_buy)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                app.logEvent("store_subscription_click", null);
                PaymentDecision.gotoSubscription(StoreActivity.this);
            }
        });
        ((Button) findViewById(R.id.store_promotioncode)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new PromotionCodeDialog().show(getSupportFragmentManager(), "promotioncode");
            }
        });
    }

    /** Name and price of a product, once Google Play has sent them. */
    private void showProduct(TextView view, ProductDetails details) {
        if (details == null) {
            view.setText(R.string.store_product_unavailable);
            return;
        }
        String price;
        if (details.getOneTimePurchaseOfferDetails() != null) {
            price = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        } else {
            price = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        }
        view.setText(details.getName() + "\n" + price);
    }
}
