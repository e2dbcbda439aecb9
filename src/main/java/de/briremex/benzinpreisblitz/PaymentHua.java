/*
 * Checks and sells the ad-free products through Huawei IAP. init resets the two per-type
 * completion flags, creates the client once, and starts two asynchronous owned-purchase queries,
 * one for the non-consumable item and one for subscriptions. Each callback, whether it succeeds or
 * fails, marks its own type done, sets Payment.hua_checked once both types are done, and calls
 * decide. On success, checkPurchase first verifies each signed purchase record and may set has_buy
 * or has_sub. Purchases start with a purchase intent whose resolution is launched from the store
 * activity.
 */
package de.briremex.benzinpreisblitz;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

import de.briremex.benzinpreisblitz.iap.callback.PurchaseIntentResultCallback;
import de.briremex.benzinpreisblitz.iap.callback.QueryPurchasesCallback;
import de.briremex.benzinpreisblitz.iap.common.CipherUtil;
import de.briremex.benzinpreisblitz.iap.common.ExceptionHandle;
import de.briremex.benzinpreisblitz.iap.common.IapRequestHelper;
import de.briremex.benzinpreisblitz.iap.common.Key;

import java.util.List;

import org.json.JSONException;

public class PaymentHua {
    protected static final String TAG = "PaymentHua";

    public static IapClient mClient;
    /**
     * Per-type completion flags; Payment.hua_checked is set only after both are true, by whichever
     * callback finishes last.
     */
    public static Boolean sub_checked = false;
    public static Boolean buy_checked = false;
    /**
     * Only ever switched to true in this class; a failed or empty query leaves earlier values in
     * place.
     */
    public static Boolean has_sub = false;
    public static Boolean has_buy = false;

    public static void init(MainActivity mainA) {
        Utility.logd(TAG, "init()");

        // Reset before the queries so a repeated init waits for both new answers;
        // Payment.hua_checked itself is cleared by Payment.init.
        buy_checked = sub_checked = false;

        // The client is created once and reused by later init and gotoPay calls.
        if (null == mClient) {
            mClient = Iap.getIapClient(mainA);
        }

        checkAdfreeBuy(mainA);
        checkAdfreeSub(mainA);
    }

    public static void gotopay_subscription(StoreActivity storeA) {
        Utility.logd(TAG, "gotopay_subscription()");
        // The subscription maps to adfree_year, and the one-time buy maps to adfree as a
        // non-consumable.
        gotoPay(storeA, "adfree_year", IapClient.PriceType.IN_APP_SUBSCRIPTION);
    }

    public static void gotopay_buy(StoreActivity storeA) {
        gotoPay(storeA, "adfree", IapClient.PriceType.IN_APP_NONCONSUMABLE);
        Utility.logd(TAG, "gotopay_buy()");
    }

    public static void gotoPay(final StoreActivity storeA, final String productId, int type) {
        IapRequestHelper.createPurchaseIntent(mClient, productId, type, new PurchaseIntentResultCallback() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (null == result) {
                    Utility.logd(TAG, "result is null");
                } else {
                    Utility.logd(TAG, "result is " + result.getStatus());
                    // Success only hands the returned status and 4002 to the resolution helper;
                    // has_buy and has_sub change only in a later owned-purchase query.
                    IapRequestHelper.startResolutionForResult(storeA, result.getStatus(), 4002);
                }
            }

            @Override
            public void onFail(Exception e) {
                int returnCode = ExceptionHandle.handle(storeA, e);
                // Only a non-zero code from ExceptionHandle is logged here.
                if (returnCode != 0) {
                    IapApiException iapException = (IapApiException) e;
                    Utility.logd(TAG, "createPurchaseIntent, returnCode: " + returnCode);
                }
            }
        });
    }

    public static void checkPurchase(MainActivity mainA, OwnedPurchasesResult ownedPurchasesResult) {
        // A null result or data list leaves the flags unchanged; the caller still marks the type
        // checked.
        if (null == ownedPurchasesResult || null == ownedPurchasesResult.getInAppPurchaseDataList()) {
            Utility.logd(TAG, "result is null");
            return;
        }

        List<String> purchaseDataList = ownedPurchasesResult.getInAppPurchaseDataList();
        List<String> signatureList = ownedPurchasesResult.getInAppSignature();
        Utility.logd(TAG, "checkPurchase() " + ownedPurchasesResult.getInAppPurchaseDataList());

        // The data and signature lists are read by the same index; a record whose signature fails
        // against Key.getPublicKey() is skipped and logged.
        for (int i = 0; i < purchaseDataList.size(); i++) {
            if (CipherUtil.doCheck(purchaseDataList.get(i), signatureList.get(i), Key.getPublicKey())) {
                try {
                    InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(purchaseDataList.get(i));

                    // The one-time item counts only with purchase state 0, and the subscription
                    // counts only while isSubValid is true.
                    if ("adfree".equals(inAppPurchaseData.getProductId()) && inAppPurchaseData.getPurchaseState() == 0) {
                        has_buy = true;
                    } else if ("adfree_year".equals(inAppPurchaseData.getProductId()) && inAppPurchaseData.isSubValid()) {
                        has_sub = true;
                    }
                } catch (JSONException e) {
                    // A record that cannot be parsed is logged, and the loop moves on to the next
                    // one.
                    Utility.logd(TAG, "checkPurchase() " + e.getMessage());
                }
            } else {
                Utility.logd(TAG, "checkPurchase() , verify signature error");
            }
        }
    }

    public static void checkAdfreeSub(final MainActivity mainA) {
        IapRequestHelper.obtainOwnedPurchases(mClient, IapClient.PriceType.IN_APP_SUBSCRIPTION, new QueryPurchasesCallback() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Utility.logd(TAG, "obtainOwnedPurchases Sub, success");
                checkPurchase(mainA, result);
                // Set after checkPurchase, so has_sub is final for this round before decide reads
                // it.
                sub_checked = true;

                if (buy_checked) {
                    Payment.hua_checked = true;
                }

                Payment.decide(mainA);
            }

            @Override
            public void onFail(Exception e) {
                Utility.logd(TAG, "obtainOwnedPurchases Sub, fail type=" + IapClient.PriceType.IN_APP_SUBSCRIPTION + ", " + e.getMessage());
                // A failed query still counts as checked, so a Huawei error cannot hold back the
                // disable decision; the ownership flags keep their previous values.
                sub_checked = true;

                if (buy_checked) {
                    Payment.hua_checked = true;
                }

                Payment.decide(mainA);
            }
        });
    }

    public static void checkAdfreeBuy(final MainActivity mainA) {
        IapRequestHelper.obtainOwnedPurchases(mClient, IapClient.PriceType.IN_APP_NONCONSUMABLE, new QueryPurchasesCallback() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Utility.logd(TAG, "obtainOwnedPurchases Buy, success");
                checkPurchase(mainA, result);
                // Mirrors the subscription callback: whichever of the two callbacks finishes
                // second sets Payment.hua_checked.
                buy_checked = true;

                if (sub_checked) {
                    Payment.hua_checked = true;
                }

                Payment.decide(mainA);
            }

            @Override
            public void onFail(Exception e) {
                Utility.logd(TAG, "obtainOwnedPurchases Buy, fail type=" + IapClient.PriceType.IN_APP_NONCONSUMABLE + ", " + e.getMessage());
                buy_checked = true;

                if (sub_checked) {
                    Payment.hua_checked = true;
                }

                Payment.decide(mainA);
            }
        });
    }



}
