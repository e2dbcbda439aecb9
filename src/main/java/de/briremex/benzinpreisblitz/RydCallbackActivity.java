/*
 * Handles the return from an external payment flow. When the opening intent carries a URI, its
 * "paymentdata" query parameter is parsed as JSON, logged as a payment success event with amount,
 * price, total and station id, and passed to app.appendRydEntry. Without a URI the success event
 * is logged with no parameters. In every case the activity then brings the main screen to the
 * front.
 */
package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class RydCallbackActivity extends BaseAdActivity {

    private static final String TAG = "RydCallbackActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri != null) {
            log(TAG, uri.toString());
            log(TAG, "host  " + uri.getHost());
            log(TAG, "scheme  " + uri.getScheme());
            log(TAG, "query " + uri.getQuery());
            log(TAG, "paymentdata  " + uri.getQueryParameter("paymentdata"));

            try {
                JSONObject jo = new JSONObject(uri.getQueryParameter("paymentdata"));
                log(TAG, jo.toString());
                Bundle params = new Bundle();
                params.putDouble("amount", jo.getDouble("amount"));
                params.putDouble("price", jo.getDouble("price"));
                params.putDouble("total", jo.getDouble("total"));
                params.putString("stationId", jo.getString("stationId"));

                app.logEvent("ryd_pay_success", params);
                app.appendRydEntry(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            app.logEvent("ryd_pay_success", null);
        }

        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a running main screen and removes the
        // activities above it, instead of stacking a new copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(i, 23);
    }

}
