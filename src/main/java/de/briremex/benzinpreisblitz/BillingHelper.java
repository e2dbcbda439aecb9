/*
 * Keeps one static Google Play Billing connection for the whole app, together with the ad-free
 * state read from it. init2 stores the main activity, then either rechecks purchases on a ready
 * client or starts a new connection. A successful setup queries owned one-time and subscription
 * purchases and loads details for the two products on offer. Purchase results, whether from those
 * queries or from the purchase listener, set the static bought flags, acknowledge purchases and
 * call PaymentDecision.decide2. A failed setup or a disconnect starts a background retry thread
 * with growing delays, and the store screen's buy methods launch the billing flow from the cached
 * product details, showing an error dialog built from the last recorded billing error when that
 * fails.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingHelper {

    /**
     * Rebuilt by every startBillingConnection call; the retry thread, the queries and the
     * acknowledgements all use whichever client was built last.
     */
    private static BillingClient billingClient;
    /**
     * Shared by every acknowledgement call; it only logs the response code and does not retry a
     * failed acknowledgement.
     */
    private static AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            AppUtils.log(logTag, "onAcknowledgePurchaseResponse =  " + billingResult.getResponseCode());
        }};
    /**
     * Registered on each client built in startBillingConnection and called by the library for
     * purchases made through launchBillingFlow. Only purchases in the PURCHASED state are handled,
     * so pending ones set no flag. Each product ID sets its flag, reruns PaymentDecision.decide2
     * and sends an acknowledgement for the purchase token. A non-OK result is stored in
     * lastBillingError for showInitError.
     */
    private static PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            AppUtils.log(logTag, "onPurchasesUpdated");
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : purchases) {
                    AppUtils.log(logTag, "onPurchasesUpdated purchase " + purchase.toString());

                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    {
                        for (String productId : purchase.getProducts()) {
                            AppUtils.log(logTag, "subs purchaseresult.product " + productId + " " + purchase.getOrderId());
                            if (productId.equals("adfree")) {
                                adfreeBought = true;
                                // Relies on mainActivity having been set by init2 before any
                                // purchase update arrives.
                                mainActivity.app.logEvent("store_ack_buy", null);
                            } else if (productId.equals("adfree_year")) {
                                adfreeYearBought = true;
                                mainActivity.app.logEvent("store_ack_subscription", null);
                            }
                            PaymentDecision.decide2(mainActivity);
                            AppUtils.log(logTag, "onPurchasesUpdated adfree = true");
                            AcknowledgePurchaseParams ackPurchase = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            billingClient.acknowledgePurchase(ackPurchase, acknowledgeListener);
                        }
                    }
                }
            } else {
                AppUtils.log(logTag, "onPurchasesUpdated not OK " + result.getResponseCode());
                lastBillingError = result.getResponseCode();
            }
        }
    };
    /**
     * Stays -1 until a setup succeeds and is set back to -1 after a disconnect; otherwise it holds
     * the last setup response code, which init2 and the retry loop compare with OK.
     */
    protected static int billingResponseCode = -1;
    public static Boolean adfreeBought = false;
    public static Boolean adfreeYearBought = false;
    /**
     * Holds the purchase from whichever query callback last matched adfree or adfree_year.
     */
    public static Purchase adfreePurchase = null;
    protected final static String logTag = BillingHelper.class.getSimpleName();

    /**
     * Filled by queryProductDetails and read by buyAdfree and buySubscription; both stay null
     * until a product details query succeeds.
     */
    public static ProductDetails adfreeDetails;
    public static ProductDetails adfreeYearDetails;

    /**
     * The retry loop runs while retryCount is at most 3, so up to three reconnection attempts
     * follow a failure.
     */
    private static int maxRetries = 3;
    private static int retryCount = 1;

    private static int productRetryCount = 1;
    /**
     * Sleep before the next retry. It starts at baseDelay and grows by 5000 ms after each sleep,
     * so the three attempts wait 5, 10 and 15 seconds.
     */
    private static int retryDelay = 5000;
    private static int productDelay = 5000;
    private static int baseDelay = 5000;
    /**
     * Last failing response code for the error dialog; -1 means no failure was recorded, which
     * showInitError reports as not ready.
     */
    private static int lastBillingError = -1;

    /**
     * Set by init2; queryProductDetails, the purchase listener and the retry thread all
     * dereference it.
     */
    public static MainActivity mainActivity;

    /**
     * Offer token of the adfree_year subscription, written by queryProductDetails and passed to
     * the subscription billing flow.
     */
    public static String offerId = "";

    /**
     * Only ends a client that is ready. The static field keeps the ended client, so a later init2
     * finds it not ready and builds a new one.
     */
    public static void endBillingConnection() {
        if (billingClient != null && billingClient.isReady()) {
            AppUtils.log(logTag, "billingEndConnection");
            billingClient.endConnection();
        }
    }

    public static void startBillingConnection(final MainActivity activity) {
        AppUtils.log(logTag, "billingStartConnection");
        final App app = (App) activity.getApplication();
        app.crashlytics.log("payment_google_billing_start_connection");
        // Resets the retry state so a fresh connection gets all three attempts, starting from the
        // base delay.
        retryDelay = baseDelay;
        retryCount = 1;
        // Pending purchases are enabled for one-time products and prepaid plans; the shared
        // purchase listener receives every purchase update from this client.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build())
                .build();
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                //ServiceDisconnected
                @Override
                public void onBillingServiceDisconnected() {
                    // Marks the connection as unusable, so init2 reconnects and the retry loop
                    // keeps going.
                    billingResponseCode = -1;
                    AppUtils.log(logTag, "onBillingServiceDisconnected billingResponseCode -1");
                    activity.app.crashlytics.log("onBillingServiceDisconnected");
                    app.crashlytics.log("payment_google_billing_disconnected");
                    retryBillingStartConnection();
                }
                //BillingSetupFinished
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    billingResponseCode = result.getResponseCode();
                    if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                        AppUtils.log(logTag, "onBillingSetupFinished billingResponseCode " + billingResponseCode);
                        app.crashlytics.log("payment_google_billing_responsecode_" + billingResponseCode);

                        app.crashlytics.log("payment_google_check_adfree");
                        // Setup succeeded: ownership is refreshed first, then product details are
                        // loaded for the store; both calls run asynchronously.
                        checkAdfree(activity);

                        app.crashlytics.log("payment_google_get_skudetails");
                        queryProductDetails();
                    } else {
                        AppUtils.log(logTag, "onBillingSetupFinished billingResponseCode " + billingResponseCode);
                        activity.app.crashlytics.log("onBillingSetupFinished billingResponseCode " + billingResponseCode);
                        app.crashlytics.log("payment_google_billing_responsecode_" + billingResponseCode);
                        // Any non-OK setup code starts the background retry loop.
                        retryBillingStartConnection();
                    }
                }
            });

        } catch (Exception e) {
            // An exception from startConnection is only recorded; no retry is started in that
            // case.
            activity.app.crashlytics.recordException(e);
        }
    }

    /**
     * Starts both purchase queries. Their callbacks arrive independently, and each sets its own
     * checked flag before calling PaymentDecision.decide2.
     */
    public static void checkAdfree(final MainActivity activity) {
        checkInAppPurchases(activity);
        checkSubscriptions(activity);
    }

    /**
     * Needs a connected billingClient. For an OK result, each PURCHASED purchase that contains
     * adfree sets adfreeBought and adfreePurchase. Any purchase not yet acknowledged is
     * acknowledged, whatever its state. The flags are never set to false here, so a purchase
     * missing from the result leaves an earlier true value in place.
     */
    public static void checkInAppPurchases(final MainActivity activity) {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> results) {
                        AppUtils.log(logTag, "checkAdfreeBuyAsync responseCode:" + billingResult.getResponseCode() + " " + results.toString());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase result : results) {
                                AppUtils.log(logTag, "subs purchase " + result.toString());

                                if (result.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                {
                                    for (String productId : result.getProducts()) {
                                        AppUtils.log(logTag, "buy purchaseresult.product " + productId + " " + result.getOrderId());
                                        if (productId.equals("adfree")) {
                                            adfreePurchase = result;
                                            adfreeBought = true;
                                        }
                                    }
                                }
                                if (!result.isAcknowledged()) {
                                    AcknowledgePurchaseParams ackPurchase = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(result.getPurchaseToken())
                                            .build();
                                    billingClient.acknowledgePurchase(ackPurchase, acknowledgeListener);
                                }
                            }
                        } else {
                            activity.app.crashlytics.log("checkAdfreeBuyAsync responseCode: " + billingResult.getResponseCode() + " " + results.toString());
                        }
                        // Set on both the OK path and the error path, so PaymentDecision sees the
                        // in-app check as done either way.
                        PaymentDecision.playCheckedBuy = true;
                        PaymentDecision.decide2(activity);
                    }
                }
        );


    }


    /**
     * Follows the same pattern for the subs type and adfree_year, except that only PURCHASED
     * subscriptions are acknowledged.
     */
    public static void checkSubscriptions(final MainActivity activity) {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> results) {
                        AppUtils.log(logTag, "checkAdfreeSubscriptionAsync responseCode:" + billingResult.getResponseCode() + " " + results.toString());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase result : results) {
                                AppUtils.log(logTag, "subs purchase " + result.toString());
                                if (result.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                {
                                    for (String productId : result.getProducts()) {
                                        AppUtils.log(logTag, "subs purchaseresult.product " + productId + " " + result.getOrderId());
                                        if (productId.equals("adfree_year")) {
                                            adfreeYearBought = true;
                                            adfreePurchase = result;
                                        }
                                    }

                                    if (!result.isAcknowledged()) {
                                        AcknowledgePurchaseParams ackPurchase = AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(result.getPurchaseToken()).build();
                                        billingClient.acknowledgePurchase(ackPurchase, acknowledgeListener);
                                    }
                                }
                            }
                        } else {
                            activity.app.crashlytics.log("checkAdfreeSubscriptionAsync responseCode: " + billingResult.getResponseCode() + " " + results.toString());
                        }
                        // Set on both paths before decide2 runs, as in the in-app check.
                        PaymentDecision.playCheckedSub = true;
                        PaymentDecision.decide2(activity);
                    }
                }
        );
    }


    /**
     * Launches the purchase flow for the one-time adfree product from adfreeDetails, which
     * queryProductDetails must have filled; the result arrives later in purchasesListener. Any
     * exception while building the parameters or launching is logged to analytics and crash
     * reporting. showInitError then shows a dialog that finishes the store activity.
     */
    public static void buyAdfree(final StoreActivity activity) {
        AppUtils.log(logTag, "gotopay_buy");
        try {
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                    .setProductDetails(adfreeDetails)
                                    .build()
                    );

            // Launch the billing flow
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
            List<String> oldSkus1 = new ArrayList<String>();
            billingClient.launchBillingFlow(activity, billingFlowParams);
        } catch(Exception e){
            App application = (App) activity.getApplication();
            application.logEvent("store_gotopay_buy_error", null);
            application.crashlytics.log("store_gotopay_buy_error");
            application.crashlytics.recordException(e);
            showInitError(activity);
        }
    }

    /**
     * Works like buyAdfree for the adfree_year subscription, which also needs the offer token
     * stored in offerId; the launch result is only logged.
     */
    public static void buySubscription(final StoreActivity activity) {
        AppUtils.log(logTag, "gotopay_subscription");
        try {
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(adfreeYearDetails)
                                    .setOfferToken(offerId)
                                    .build()
                    );
            // Launch the billing flow
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
            AppUtils.log(logTag, "gotopay_subscription result " + billingClient.launchBillingFlow(activity, billingFlowParams));
        } catch(Exception e){
            AppUtils.log(logTag, "exception " + e.getLocalizedMessage());
            App application = (App) activity.getApplication();
            application.logEvent("store_gotopay_sub_error", null);
            application.crashlytics.log("store_gotopay_sub_error");
            application.crashlytics.recordException(e);
            showInitError(activity);
        }
    }

    /**
     * Called with MainActivity, which it stores for the listeners. Purchases are rechecked when
     * the client is ready and the setup code is OK; otherwise a full new connection starts.
     * Example: after a disconnect billingResponseCode is -1, so a new client is built even if the
     * old one reports ready.
     */
    public static void init2(MainActivity activity) {
        mainActivity = activity;
        AppUtils.log(logTag, "init(): billingResponseCode " + billingResponseCode);
        if ((billingClient != null) && billingClient.isReady()
                    && billingResponseCode ==
                    BillingClient.BillingResponseCode.OK
                ) {
                checkAdfree(activity);
        } else {
            startBillingConnection(activity);
        }
    }

    /**
     * The two products are queried separately because they have different product types; both
     * callbacks accept either ID. This must run on a connected client after init2 has set
     * mainActivity.
     */
    public static void queryProductDetails() {
        QueryProductDetailsParams gasparams = QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId("adfree").setProductType("inapp").build())).build();
        QueryProductDetailsParams gasparams2 = QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId("adfree_year").setProductType("subs").build())).build();

        final App application = (App) mainActivity.getApplication();

        productDelay = baseDelay;
        productRetryCount=1;
        billingClient.queryProductDetailsAsync(gasparams, (billingResult, pQueryList) -> {
            application.crashlytics.log("payment_google_get_productdetails_response_buy_"+billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (ProductDetails product: pQueryList.getProductDetailsList()) {
                    AppUtils.log(logTag, "productDetails :" + product);
                    if (product.getProductId().equals("adfree")) {
                        adfreeDetails = product;
                    } else if (product.getProductId().equals("adfree_year")) {
                        adfreeYearDetails= product;
                    }
                }
                for (UnfetchedProduct qnotFound: pQueryList.getUnfetchedProductList()) {
                }
            }
        });
        billingClient.queryProductDetailsAsync(gasparams2, (billingResult, pQueryList2) -> {
            application.crashlytics.log("payment_google_get_productdetails_response_buy_"+billingResult.getResponseCode());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (ProductDetails product: pQueryList2.getProductDetailsList()) {
                    AppUtils.log(logTag, "productDetails :" + product);
                    if (product.getProductId().equals("adfree")) {
                        adfreeDetails = product;
                    } else if (product.getProductId().equals("adfree_year")) {
                        adfreeYearDetails= product;
                        // Each offer of the subscription overwrites offerId, so the token of the
                        // last offer in the list is the one later used to buy.
                        for (ProductDetails.SubscriptionOfferDetails offerdetail:product.getSubscriptionOfferDetails()) {
                            offerdetail.getPricingPhases().getPricingPhaseList();
                            AppUtils.log(logTag,"offerId " + offerdetail.getBasePlanId() + " " + offerdetail.getOfferId() +" " +  offerdetail.getOfferToken());
                            offerId = offerdetail.getOfferToken();
                        }
                    }
                }
                for (UnfetchedProduct qnotFound: pQueryList2.getUnfetchedProductList()) {
                }
            }
        });
    }



    /**
     * Runs the retry loop on a new thread so the sleeps do not block the caller. Each pass sleeps
     * for retryDelay, increments retryCount and calls startConnection again on the same client.
     * Because startConnection returns before setup finishes, the loop sees a new
     * billingResponseCode only at its next check. From a fresh start, passes run with retryCount
     * 1, 2 and 3 after sleeps of 5, 10 and 15 seconds, then the loop stops whether or not setup
     * succeeded.
     */
    public static void retryBillingStartConnection() {
        AppUtils.log(logTag, "retryBillingStartConnection retry "+ retryCount);
            new Thread(new Runnable() {
                public void run() {
                    while (retryCount <= maxRetries && billingResponseCode != BillingClient.BillingResponseCode.OK) {
                            try {
                                Thread.sleep(retryDelay);
                                AppUtils.log(logTag,"sleep " + retryDelay);
                                retryDelay += 5000;
                            } catch (Exception e) {
                                AppUtils.log(logTag,e.toString());
                            }
                            AppUtils.log(logTag, "retryBillingStartConnection retry " + retryCount);
                            try {
                                // Incremented before startConnection, so the setup callback sees
                                // the count after this attempt; after the third attempt it is 4,
                                // which exceeds maxRetries and records lastBillingError.
                                retryCount++;
                                billingClient.startConnection(new BillingClientStateListener() {
                                    //ServiceDisconnected
                                    @Override
                                    public void onBillingServiceDisconnected() {
                                        billingResponseCode = -1;
                                        AppUtils.log(logTag, "retry onBillingServiceDisconnected billingResponseCode -1");
                                        // Unlike the first listener, this one does not start
                                        // another retry thread; the running loop continues if
                                        // attempts remain.
                                        mainActivity.app.crashlytics.log("retry onBillingServiceDisconnected");
                                    }

                                    //BillingSetupFinished
                                    @Override
                                    public void onBillingSetupFinished(BillingResult result) {
                                        billingResponseCode = result.getResponseCode();
                                        AppUtils.log(logTag, "retry onBillingSetupFinished billingResponseCode " + billingResponseCode);
                                        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                                            // The same follow-up as a first successful setup.
                                            checkAdfree(mainActivity);
                                            queryProductDetails();
                                        } else {
                                            if (retryCount > maxRetries) {
                                                AppUtils.log(logTag,"last retry done");
                                                lastBillingError = billingResponseCode;
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                AppUtils.log(logTag,"exception " + e.toString());
                                mainActivity.app.crashlytics.recordException(e);
                            }

                        }
                    }
            }).start();
    }

    /**
     * Picks the message from lastBillingError: network error, billing unavailable, -1 for no
     * recorded failure, or otherwise a generic text with the code filled in. Dismissing the dialog
     * also finishes the store activity.
     */
    public static void showInitError(StoreActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.play_init_error_title));
        if (lastBillingError == BillingClient.BillingResponseCode.NETWORK_ERROR) {
            builder.setMessage(activity.getString(R.string.play_init_error_message_network));
        } else if (lastBillingError == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            builder.setMessage(activity.getString(R.string.play_init_error_message_unavailable));
        } else if (lastBillingError == -1) {
            builder.setMessage(activity.getString(R.string.play_init_error_message_notready));
        } else {
            builder.setMessage(activity.getString(R.string.play_init_error_message_unknown, lastBillingError));
        }
        builder.setNeutralButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.show();
    }

}
