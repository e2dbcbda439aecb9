package de.briremex.benzinpreisblitz;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives FCM messages and token refreshes, shows them as notifications and reports a changed
 * token to the server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    public FirebaseAnalytics mFirebaseAnalytics = null;

        /**
         * Called when message is received.
         *
         * @param remoteMessage Object representing the message received from Firebase Cloud
         *                      Messaging.
         */
        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {
            logd(TAG, "From: " + remoteMessage.getFrom());

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Analytics is on unless the "analytics" preference is set to something other than
            // "1"; while the field is null, no events are logged.
            String selected_sorte = sharedPreferences.getString("analytics", "1");
            if (selected_sorte.equals("1")) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            }

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                logd(TAG, "Message data payload: " + remoteMessage.getData());

                handleNow(remoteMessage.getData());

            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                logd(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                // Notification payloads always use channel "1", which opens the news screen when
                // tapped.
                sendNotification("1", remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(),"");
            }

        }

        /**
         * Called when a new token is generated; reports the change to the server
         * if an older token was stored.
         */
        @Override
        public void onNewToken(String token) {
            logd(TAG, "Refreshed token");

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                String created_token = sharedPreferences.getString("token", "");

                // Only a replaced token is reported; the first token is just stored. The old value
                // is read before it is overwritten.
                if (!created_token.equals("")) {
                    updateToken(created_token, token);
                }

            sharedPreferences.edit().putString("token", token).commit();
            AppBase.firebase_token = token;
        }

        /**
         * Handles a data message; reactivation messages are only shown to German-language
         * users who have not launched the app for the given number of days.
         */
        private void handleNow(Map<String,String> data) {
            String act_reactivate = data.get("reactivate");
            String act_open = data.get("open");
            logd(TAG, "title" + data.get("title"));
            logd(TAG, "body" + data.get("body"));

            logd(TAG, "reactivate " + act_reactivate);
            logd(TAG, "open " + act_open);
            if (act_reactivate != null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                // Default 0 means no recorded launch, which always counts as older than the
                // threshold.
                Long date_lastlaunch = sharedPreferences.getLong("date_lastlaunch", 0);

                // Days to milliseconds in long arithmetic, e.g. "3" gives 259,200,000 ms; a
                // non-numeric value throws NumberFormatException.
                Long age_in_millis = 24*60*60*1000L*Long.parseLong(act_reactivate);

                String lang = Locale.getDefault().getLanguage();
                logd(TAG, "launch lang: " + lang);
                logd(TAG, "date_lastlaunch  " + date_lastlaunch );
                logd(TAG, "age_in_millis    " + age_in_millis );
                logd(TAG, "date_launch_ifgt " + (System.currentTimeMillis()-age_in_millis));
                logd(TAG, "date_now         " + System.currentTimeMillis());
                // Reactivation notices are shown only with German as the device language;
                // otherwise the message is dropped.
                if (lang.equals("de")) {
                    if (date_lastlaunch < (System.currentTimeMillis() - age_in_millis)) {
                        sendNotification(data.get("channelid"), data.get("title"), data.get("body"),act_open);
                    }
                }
            } else {
                logd(TAG, "Short lived task is done.");
                // Data messages without "reactivate" are always shown, and their target follows
                // from the channel.
                sendNotification(data.get("channelid"), data.get("title"), data.get("body"),"");
            }
        }

        private void updateToken(String oldtoken, String newtoken) {
            logd(TAG, "updating token");
            new  UpdateTokenAsyncTask(oldtoken,newtoken).execute();
        }

    /**
     * Runs the token update off the main thread, because Android forbids network calls there.
     */
    private class UpdateTokenAsyncTask extends AsyncTask<Void, Void, Boolean> {

        public UpdateTokenAsyncTask(String oldtoken,String newtoken) {
            this.oldtoken = oldtoken;
            this.newtoken = newtoken;
        }

        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return updateToken();
        }

        protected void onPostExecute(Boolean result) {

        }

        String oldtoken = "";
        String newtoken = "";
        private Boolean updateToken(){

            // Old and new token go as one JSON string in the form field "data".
            JSONObject jsondata = new JSONObject();
            try {
                jsondata.put("oldtoken",oldtoken);
                jsondata.put("token",newtoken);
            } catch (JSONException e) {
                return false;
            }

            CloseableHttpClient client = HttpClientBuilder.create().build();
            String url = AppBase.api_url + "/ut/";
            HttpPost post = new HttpPost(url);
            DateFormat.format("dd.MM.yyyy hh:mm", new Date().getTime());
            post.setHeader("User-Agent", "Apache-HttpClient/"+AppBase.package_name+" ("+AppBase.version_name+")");
            post.setHeader("api-key", AppBase.api_key);

            try {
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(2);
                urlParameters.add(new BasicNameValuePair("data", "" + jsondata.toString()));

                post.setEntity(new UrlEncodedFormEntity(urlParameters));

                HttpResponse response = client.execute(post);
                logd(TAG, " URL " + url);
                logd(TAG, " Status " + response.getStatusLine().getStatusCode());
                logd(TAG, " RET " + response.getEntity().getContent());
                // The result is true whenever the JSON could be built, whether or not the request
                // went through; onPostExecute does nothing with it.
                return true;

            } catch (ClientProtocolException e) {
                return true;
            } catch (IOException e) {
                return true;
            } finally {
                try {
                    client.close();
                } catch (IOException e) {
                    logd(TAG, "client close failed");
                }
            }
        }
    }

        /**
         * Create and show a simple notification containing the received FCM message.
         *
         * @param messageBody FCM message body received.
         */
        private void sendNotification(String channelid, String title,String messageBody,String act_open) {

            Intent intent = new Intent(this, MainActivity.class);
            // An explicit "open" target wins; otherwise channel "2" opens the price alarm and
            // channel "1" opens news. Other channels, or none, add no target.
            if ((act_open != null) && (!act_open.equals(""))) {
                logd(TAG, "putExtra open: " + act_open);
                intent.putExtra("open", act_open);
            } else {
                if ("2".equals(channelid)) {
                    // preisalarm
                    intent.putExtra("open", "preisalarm");
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("notification_pricealarm_receive", null);
                    }
                } else if ("1".equals(channelid)) {
                    // news
                    intent.putExtra("open", "news");
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("notification_news_receive", null);
                    }
                }
            }
            // Brings an existing MainActivity to the front and clears activities above it instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Every notification uses request code 0; FLAG_ONE_SHOT lets the intent fire only
            // once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,channelid)
                    .setSmallIcon(R.drawable.ic_notify)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 123 means at most one notification from this service is visible; each
            // new one replaces the last.
            notificationManager.cancel(123);
            notificationManager.notify(123 /* ID of notification */, notificationBuilder.build());


        }

        public void logd(String tag,String message) {
            Log.d(tag,message);
        }
    }
