/*
 * Dialog in which the user enters a promotion code that is sent to the server for redemption.
 * Pressing OK starts a RedeemCodeTask that holds the typed code and this dialog. The task POSTs
 * the code as JSON to App.serverUrl + "/promotioncode/" off the UI thread and reports back through
 * toasts on the host StoreActivity. An accepted code stores the server's full response body under
 * "promotioncode_result", closes the dialog and finishes the activity. A rejected code, or any
 * network, HTTP or JSON failure, leaves the dialog open.
 */
package de.briremex.benzinpreisblitz;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionCodeDialog extends DialogFragment {

    protected static final String LOG_TAG = "t1";

    /**
     * Self-reference so the anonymous OK listener can hand this dialog to the task.
     */
    PromotionCodeDialog dialog = this;
    EditText codeInput;
    Button cancelButton;
    Button okButton;
    SharedPreferences prefs;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The task reads prefs later to store the redemption result, so it must be set before OK
        // can be pressed.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        View v = inflater.inflate(R.layout.fragment_store_promotioncode_dialog, container);
        // requestFeature has to run before the window content is added. It hides the platform
        // title bar and leaves only the layout's own title view.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        cancelButton = (Button) v.findViewById(R.id.promotioncode_cancel);
        titleView = (TextView) v.findViewById(R.id.detail_chart_config_title);
        okButton = (Button) v.findViewById(R.id.promotioncode_ok);
        codeInput = (EditText) v.findViewById(R.id.promotioncode);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.log(LOG_TAG,"code: " + codeInput.getText().toString());
                // A new task is created for each press, because an AsyncTask instance can be
                // executed only once.
                new RedeemCodeTask(codeInput.getText().toString(), dialog).execute();
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    /**
     * Static, so it holds no implicit reference to the dialog. The explicit dialog field gives
     * access to prefs, dismiss and the host activity.
     */
    private static class RedeemCodeTask extends AsyncTask<Void,Void,Boolean> {

        PromotionCodeDialog dialog;
        String code;

        public RedeemCodeTask(String code, PromotionCodeDialog dialog) {
            this.code = code;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Returns true whenever the server answers with a 2xx status and a readable JSON page,
         * whether or not the code was accepted. Returns false when the request body cannot be
         * built, the call fails, the status is not 2xx, or the body is not valid JSON.
         */
        private Boolean redeemCode() {

            JSONObject data = new JSONObject();
            try {
                data.put("code", code);
            } catch (JSONException ex1) {
                return false;
            }

            String url = App.serverUrl + "/promotioncode/";
            RequestBody requestBody = RequestBody.create(data.toString(), MediaType.parse("application/json; charset=utf-8"));
            Request request = ApiClient.newRequestBuilder()
                    .url(url)
                    .post(requestBody)
                    .build();

            try (Response response = ApiClient.getClient().newCall(request).execute()) {

                // The dialog must be hosted by StoreActivity; once detached it has no activity
                // and no toast is shown.
                StoreActivity activity = (StoreActivity) dialog.getActivity();
                // The body is read before the status check. Reading it consumes the stream, and
                // the try-with-resources block closes the response afterwards.
                String bodyString = response.body().string();

                if (!response.isSuccessful()) {
                    showServerError();
                    return false;
                }

                AppUtils.log(LOG_TAG, " URL    " + url);
                AppUtils.log(LOG_TAG, " data   " + data.toString());
                AppUtils.log(LOG_TAG, " Status " + response.code());
                AppUtils.log(LOG_TAG, " body   '" + bodyString + "'");
                JSONObject page = new JSONObject(bodyString);

                // A page without a "result" field throws JSONException here and ends in the server
                // error toast. On OK, the preference is written with commit, which writes
                // synchronously; this blocking write happens on the background thread.
                if (page.getString("result").equals("OK")) {
                    // OK
                    dialog.prefs.edit().putString("promotioncode_result", bodyString).commit();
                    dialog.dismiss();

                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, activity.getString(R.string.store_adfree_promotioncode_ok), Toast.LENGTH_LONG).show();
                            // The dialog is already detached after dismiss, so the activity
                            // captured above is finished.
                            activity.finish();
                        }
                    });

                } else {
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        Toast.makeText(activity, activity.getString(R.string.store_adfree_promotioncode_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Reached for both accepted and rejected codes.
                return true;
            } catch (IOException ex1) {
                AppUtils.log(LOG_TAG, ex1.toString());
                showServerError();
            } catch (JSONException ex3) {
                AppUtils.log(LOG_TAG, Arrays.toString(ex3.getStackTrace()));
                showServerError();
            }

            return false;
        }

        /** Toasts must be shown on the UI thread, but this runs inside doInBackground. */
        private void showServerError() {
            final StoreActivity activity = (StoreActivity) dialog.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.serverfehler_message), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return redeemCode();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            AppUtils.log(LOG_TAG, "redeemCode result " + result);
        }

    }
}
