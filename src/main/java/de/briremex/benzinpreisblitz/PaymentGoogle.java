/*
 * Wraps the Play Billing client: init either reuses an open connection or starts a new one. Once
 * setup reports OK, it queries owned purchases synchronously and loads product details for the
 * one-time item and the yearly subscription. Ownership is held in has_buy and has_sub, where null
 * means the query could not answer; Google is marked checked in Payment and decide is called only
 * when both are non-null. The purchase listener on the client updates the same flags after a new
 * purchase, calls decide, and acknowledges the purchase. gotopay_buy and gotopay_subscription rely
 * on getSkuDetails having already filled buy or subscription.
 */
package de.briremex.benzinpreisblitz;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentGoogle {
    protected static final String TAG = PaymentGoogle.class.getSimpleName();

    /**
     * Last setup result; it starts at -1 and is reset to -1 on disconnect, so init reconnects
     * unless the last setup reported OK.
     */
    private static int billingResponseCode = -1;
    private static BillingClient mBillingClient;
    /**
     * Activity captured in init so the purchase listener, which has no activity of its own, can
     * pass it to decide.
     */
    public static MainActivity mainact;

    /**
     * Filled asynchronously by getSkuDetails; each stays null until its matching query answers.
     */
    public static SkuDetails subscription, buy;

    /**
     * null means the last query got response code -1, so ownership is unknown rather than absent.
     */
    public static Boolean has_buy = false;
    public static Boolean has_sub = false;


    public static void init(MainActivity mainA) {
        mainact = mainA;

        Utility.logd(TAG, "init(): billingResponseCode " + billingResponseCode);

        // A live OK connection skips rebuilding the client and goes straight to the ownership
        // check.
        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
            checkAdfree(mainA);
        } else {
            billingStartConnection(mainA);
        }
    }


    public static void billingStartConnection(MainActivity mainA) {
        Utility.logd(TAG, "billingStartConnection");

        // Each call builds a new client and replaces the previous reference; attaching the
        // purchase listener here is what routes later purchases to it.
        mBillingClient = BillingClient.newBuilder(mainA)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResponseCode = billingResult.getResponseCode();

                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    Utility.logd(TAG, "onBillingSetupFinished billingResponseCode 0");

                    // The ownership check uses the synchronous queryPurchases, so has_buy and
                    // has_sub are set before the details requests are even sent.
                    checkAdfree(mainA);

                    getSkuDetails();
                }
            }


            @Override
            public void onBillingServiceDisconnected() {
                // Only the code is reset; the Google flags and Payment.play_checked keep their
                // last values.
                billingResponseCode = -1;
                Utility.logd(TAG, "onBillingServiceDisconnected billingResponseCode -1");
            }

        });
    }

    public static void getSkuDetails() {
        List<String> skuList = new ArrayList<> ();
        // Both ids go into both queries; each callback keeps only the id that matches its product
        // type.
        skuList.add("adfree");
        skuList.add("adfree_year");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (skuDetailsList != null) {
                            for (SkuDetails skudetails : skuDetailsList) {
                                if (skudetails.getSku().equals("adfree")) {
                                    buy = skudetails;
                                }
                            }
                        }
                    }
                });

        // The same builder is reused, with only the type switched to subscriptions before the
        // second request is built.
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (skuDetailsList != null) {
                            for (SkuDetails skudetails : skuDetailsList) {
                                if (skudetails.getSku().equals("adfree_year")) {
                                    subscription = skudetails;
                                }
                            }
                        }
                    }
                });

    }

    public static void checkAdfree(MainActivity mainA) {
        // Either result may be null; both must be non-null for the check below to pass.
        has_buy = checkAdfreeBuy(mainA);
        has_sub = checkAdfreeSubscription(mainA);

        // If either query came back with -1, play_checked stays as it was and decide is not called
        // from here.
        if (has_buy != null && has_sub != null) {
            Payment.play_checked = true;
            Payment.decide(mainA);
        } else {
            Utility.logd(TAG, "no decide");
        }
    }

    public static Boolean checkAdfreeSubscription(MainActivity mainA) {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        Utility.logd(TAG, "checkAdfreeSubscription responseCode:" + purchasesResult.getResponseCode());

        // Response code -1 yields null, meaning unknown, rather than false, so checkAdfree holds
        // back the decision.
        if (purchasesResult.getResponseCode() == -1) {
            return null;
        }

        if (purchasesResult.getPurchasesList() == null) {
            return false;
        }

        // Returns true at the first PURCHASED purchase that lists adfree_year; pending purchases
        // are skipped, so an empty list or only pending ones give false.
        for (Purchase purchase : purchasesResult.getPurchasesList()) {
            Utility.logd(TAG, "subs purchase " + purchase.toString());
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                List<String> skus = purchase.getSkus();
                for (String sku : skus) {
                    Utility.logd(TAG, "subs purchaseresult.sku " + sku + " " + purchase.getPurchaseTime());
                    if (sku.equals("adfree_year")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    public static Boolean checkAdfreeBuy(MainActivity mainA) {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        Utility.logd(TAG, "checkAdfreeBuy responseCode: " + purchasesResult.getResponseCode());

        if (purchasesResult.getResponseCode() == -1) {
            return null;
        }

        if (purchasesResult.getPurchasesList() == null) {
            return false;
        }

        // Same scan as the subscription check, matching the one-time id adfree instead.
        for (Purchase purchase : purchasesResult.getPurchasesList()) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Utility.logd(TAG, "subs purchase " + purchase.toString());
                List<String> skus = purchase.getSkus();
                for (String sku : skus) {
                    Utility.logd(TAG, "buy purchaseresult.sku " + sku + " " + purchase.getPurchaseTime());
                    if (sku.equals("adfree")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    public static void gotopay_subscription(StoreActivity storeA) {
        Utility.logd(TAG, "gotopay_subscription");

        // subscription is only set once the SUBS details query has answered.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(subscription)
                .build();

        mBillingClient.launchBillingFlow(storeA, flowParams);
    }

    public static void gotopay_buy(StoreActivity storeA) {
        Utility.logd(TAG, "gotopay_buy");

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(buy)
                .build();

        mBillingClient.launchBillingFlow(storeA, flowParams);
    }

    private static PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Utility.logd(TAG, "onPurchasesUpdated");

            // The purchases list is walked only on OK; any other code is just logged.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : purchases) {
                    Utility.logd(TAG,"onPurchasesUpdated purchase " + purchase.toString());
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        for (String sku : purchase.getSkus()) {
                            Utility.logd(TAG, "subs purchaseresult.sku " + sku + " " + purchase.getPurchaseTime());
                            // Any other sku on a purchased item sets no flag but still triggers
                            // decide and acknowledgement.
                            if (sku.equals("adfree")) {
                                has_buy = true;
                            } else if (sku.equals("adfree_year")) {
                                has_sub = true;
                            }

                            // decide runs for each sku before the acknowledgement is requested,
                            // using the activity captured in init.
                            Payment.decide(mainact);

                            Utility.logd(TAG, "onPurchasesUpdated adfree = true");
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            // Acknowledgement is requested once per sku of the purchase; the
                            // response is only logged.
                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                        }
                    }
                }
            } else {
                Utility.logd(TAG, "onPurchasesUpdated not OK " + billingResult.getResponseCode());
            }
        }
    };

    static AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            Utility.logd(TAG,"onAcknowledgePurchaseResponse =  " + billingResult.getResponseCode());
        }
    };

}
