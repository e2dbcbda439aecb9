/*
 * Decides whether the app runs ad-free by combining a stored promotion code result with Play
 * billing state kept in static fields. init runs first: a valid, unexpired promotion enables
 * ad-free and returns. Otherwise, with Play services init clears both check flags and hands off to
 * BillingHelper.init2; without them it marks both checks done and calls decide2. decide2 enables
 * ad-free if either purchase flag is true, disables it once both checks are done, and otherwise
 * waits.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentDecision {

    protected static final String TAG = "g1";

    /**
     * Both flags must be true before decide2 may disable ad-free. They are static, so they persist
     * across activity instances within the process.
     */
    public static Boolean playCheckedSub = false;
    public static Boolean playCheckedBuy = false;

    public static void decide2(MainActivity activity) {

        AppUtils.log(TAG, "decide()  play_checked_sub "+playCheckedSub+", play_checked_buy "+playCheckedBuy);
        AppUtils.log(TAG, "decide()  play buy     "+BillingHelper.adfreeBought+", sub "+BillingHelper.adfreeYearBought);

        App app = (App) activity.getApplication();

        // first prio -> active buy or sub, to enable adfree
        if((BillingHelper.adfreeBought!=null && BillingHelper.adfreeBought)|| (BillingHelper.adfreeYearBought!=null && BillingHelper.adfreeYearBought)) {

            AppUtils.log(TAG, "decide()  enable_adfree");
            app.crashlytics.log("payment_decide_enable_adfree");
            // run ui-update in mainthread
            activity.runOnUiThread(new Runnable() { public void run() {
                activity.enableAdFree(BillingHelper.adfreeBought, BillingHelper.adfreePurchase);
            }});

            activity.app.crashlytics.setCustomKey("is_adfree", true);
            return;
        }

        // second prio -> check if result is check finished to disable adfree
        if(playCheckedBuy && playCheckedSub) {

            AppUtils.log(TAG, "decide()  disable_adfree");
            app.crashlytics.log("payment_decide_disable_adfree");
            // run ui-update in mainthread
            activity.runOnUiThread(new Runnable() { public void run() {
                activity.disableAdFree();
            }});

            activity.app.crashlytics.setCustomKey("is_adfree", false);
            return;
        }

        // Reached when only one check has finished and nothing was bought. A later call, after the
        // other check, is needed to settle the state.
        AppUtils.log(TAG, "decide()  decision not yet possible");
        app.crashlytics.log("payment_decide_notyet");
    }

    public static void refreshPurchases() {
        // Only ends the billing connection; nothing here fetches purchases again.
        BillingHelper.endBillingConnection();
    }

    public static void gotoBuy(StoreActivity activity) {
        AppUtils.log(TAG, "gotopay_buy");
        // Without Play services the purchase flow is not started and nothing is shown.
        if (App.isPlayServicesAvailable(activity)) {
            BillingHelper.buyAdfree(activity);
        }
    }

    public static void gotoSubscription(StoreActivity activity) {
        AppUtils.log(TAG, "gotopay_subscription");
        if (App.isPlayServicesAvailable(activity)) {
            BillingHelper.buySubscription(activity);
        }
    }


    public static void init(MainActivity activity) {

        AppUtils.log(TAG, "init");

        String result_json = activity.prefs.getString("promotioncode_result", "");
        AppUtils.log(TAG, "promotioncode_result '"+result_json+"'");

        // An empty string means no promotion code is stored, so only billing is consulted.
        if(!result_json.equals("")) {

            // read json promotioncode result
            try {
                JSONObject json = new JSONObject(result_json);
                String sku = json.getString("sku");
                // Only the adfree_year SKU is honored; any other SKU falls through to the billing
                // check.
                if (sku.equals("adfree_year")) {

                    String valid_until = json.getString("valid_until");

                    // validate, if promotion is still valid
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
                    Date today = new Date();

                    try {
                        // A still-valid promotion enables ad-free without a purchase and returns,
                        // so billing is never initialized on this path.
                        if (today.before(df.parse(valid_until))) {
                            activity.enableAdFree(false, null);
                            return;
                        } else {

                            // save no valid promotioncode active to preferences
                            activity.prefs.edit().putString("promotioncode_result", "").commit();

                            // show alert
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // The expired code was cleared before this dialog, so the next init
                            // finds no code and does not show it again. Execution then continues
                            // into the billing check below.
                            builder.setTitle(activity.getString(R.string.store_adfree_promotioncode_expired_title));
                            builder.setMessage(activity.getString(R.string.store_adfree_promotioncode_expired_message));
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    activity.getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            Intent store = new Intent(activity, StoreActivity.class);
                                            activity.startActivity(store);
                                        }
                                    });
                            builder.show();

                        }

                    } catch (ParseException e) {
                        // An unparsable date, like malformed JSON below, is only printed, and init
                        // falls through to the billing check.
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (App.isPlayServicesAvailable(activity)) {
            // reset values, when play is checked then change values, else do nothing.
            playCheckedSub = false;
            playCheckedBuy = false;
            BillingHelper.init2(activity);
        } else {
            // Without Play services no billing check can run, so both are marked done. decide2
            // then disables ad-free unless a purchase flag is already true.
            playCheckedSub = true;
            playCheckedBuy = true;
            decide2(activity);
        }
    }

}
