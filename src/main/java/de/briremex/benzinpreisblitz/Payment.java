/*
 * Decides whether ad-free mode is on by combining the Google Play billing and Huawei IAP results.
 * init starts checks only for the stores whose services are available and marks any unavailable
 * store as already checked. Each store's asynchronous callback then calls decide. decide enables
 * ad-free as soon as any ownership flag is true, disables it only once both stores are checked,
 * and otherwise waits. When both stores are available, purchase launches go to Google.
 */
package de.briremex.benzinpreisblitz;

public class Payment {
    protected static final String TAG = "Payment";

    /**
     * Set true when Google's ownership check has finished or Play services are absent; decide
     * needs both flags true before it may disable ad-free.
     */
    public static Boolean play_checked = false;
    public static Boolean hua_checked = false;


    public static void init(MainActivity mainA) {
        Utility.logd(TAG, "init");

        // An unavailable store counts as checked at once so it cannot block the disable decision;
        // on a device without Play services, for example, only the Huawei callbacks remain.
        if (AppBase.isGooglePlayServicesAvailable(mainA)){
            play_checked = false;
            PaymentGoogle.init(mainA);
        } else {
            play_checked = true;
        }

        if (AppBase.isHuaweiApiAvailable(mainA)){
            hua_checked = false;
            PaymentHua.init(mainA);
        } else {
            hua_checked = true;
        }
    }

    public static void gotopay_subscription(StoreActivity storeA) {
        Utility.logd(TAG, "gotopay_subscription");

        if (AppBase.isGooglePlayServicesAvailable(storeA)){
            PaymentGoogle.gotopay_subscription(storeA);
        } else if (AppBase.isHuaweiApiAvailable(storeA)) {
            PaymentHua.gotopay_subscription(storeA);
        }
    }

    public static void gotopay_buy(StoreActivity storeA) {
        Utility.logd(TAG, "gotopay_buy");

        if (AppBase.isGooglePlayServicesAvailable(storeA)){
            PaymentGoogle.gotopay_buy(storeA);
        } else if (AppBase.isHuaweiApiAvailable(storeA)) {
            PaymentHua.gotopay_buy(storeA);
        }
    }

    public static void decide(MainActivity mainA) {
        Utility.logd(TAG, "decide()  play_checked " + play_checked + ", hua_checked " + hua_checked);
        Utility.logd(TAG, "decide()  hua buy      " + PaymentHua.has_buy + ", sub " + PaymentHua.has_sub);
        Utility.logd(TAG, "decide()  play buy     " + PaymentGoogle.has_buy + ", sub " + PaymentGoogle.has_sub);

        // the Google flags may still be null while the billing query is pending
        if (Boolean.TRUE.equals(PaymentGoogle.has_buy) || Boolean.TRUE.equals(PaymentGoogle.has_sub) || PaymentHua.has_buy == true || PaymentHua.has_sub == true) {
            Utility.logd(TAG, "decide()  enable_adfree");
            mainA.enable_adfree();
        } else if (play_checked == true && hua_checked == true) {
            Utility.logd(TAG, "decide()  disable_adfree");
            mainA.disable_adfree();
        } else {
            Utility.logd(TAG, "decide()  decision not yet possible");
        }
    }
}
