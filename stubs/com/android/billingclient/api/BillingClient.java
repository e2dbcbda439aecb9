// Stand-in for Play Billing 8's BillingClient. No store can be reached here: it connects at once,
// lists the store's two products ("adfree" one-time, "adfree_year" subscription with one offer) with
// plain prices, and ends every purchase flow cancelled (USER_CANCELED). The owned purchases are
// ownedPurchases, which starts empty and which nothing outside the tests fills, so it answers "not
// purchased". Answers are posted on the main looper, as the real client calls back on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    /** The products the store lists. */
    static final List<ProductDetails> PRODUCTS = Arrays.asList(
            new ProductDetails("adfree", "inapp", "4,99 €", null),
            new ProductDetails("adfree_year", "subs", "1,99 €", Collections.singletonList(
                    new ProductDetails.SubscriptionOfferDetails("adfree-year", null, "adfree_year:adfree-year",
                            new ProductDetails.PricingPhases(Collections.singletonList(
                                    new ProductDetails.PricingPhase("1,99 €", 1990000L, "EUR", "P1Y")))))));

    /** The purchases the store counts as owned, of either type. Empty unless a test adds one. */
    public static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            ProductDetails product = purchase.getProducts().isEmpty() ? null : find(purchase.getProducts().get(0));
            if (product != null && product.getProductType().equals(params.productType)) {
                purchases.add(purchase);
            }
        }
        final BillingResult result = connectionResult();
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onQueryPurchasesResponse(result,
                        result.getResponseCode() == BillingResponseCode.OK ? purchases : new ArrayList<Purchase>());
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        final List<UnfetchedProduct> unfetched = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.productList) {
            ProductDetails product = find(wanted.productId);
            if (product != null && product.getProductType().equals(wanted.productType)) {
                found.add(product);
            } else {
                unfetched.add(new UnfetchedProduct(wanted.productId, wanted.productType));
            }
        }
        final BillingResult result = connectionResult();
        mainHandler.post(new Runnable() {
            public void run() {
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    listener.onProductDetailsResponse(result, new QueryProductDetailsResult(found, unfetched));
                } else {
                    listener.onProductDetailsResponse(result, new QueryProductDetailsResult(
                            new ArrayList<ProductDetails>(), new ArrayList<UnfetchedProduct>()));
                }
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        BillingResult result = connectionResult();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledge();
                    result = new BillingResult(BillingResponseCode.OK, "");
                }
            }
        }
        final BillingResult answer = result;
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    /**
     * Opens no purchase screen: the flow ends as if the user had cancelled it. A subscription
     * needs the token of one of its offers.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = connectionResult();
        if (result.getResponseCode() != BillingResponseCode.OK) {
            return result;
        }
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            List<ProductDetails.SubscriptionOfferDetails> offers = item.productDetails.getSubscriptionOfferDetails();
            if (offers != null && !hasOffer(offers, item.offerToken)) {
                return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "The offer token is not one of the product's offers.");
            }
        }
        mainHandler.post(new Runnable() {
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was cancelled."), null);
            }
        });
        return result;
    }

    private BillingResult connectionResult() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "The billing client is not connected.");
    }

    private static boolean hasOffer(List<ProductDetails.SubscriptionOfferDetails> offers, String offerToken) {
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            if (offer.getOfferToken().equals(offerToken)) {
                return true;
            }
        }
        return false;
    }

    private static ProductDetails find(String productId) {
        for (ProductDetails product : PRODUCTS) {
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }
}
