/*
 * Receives cloud messages and turns them into local notifications, shown either immediately or
 * after a delay through App.scheduleNotification. Data payloads go through handleDataMessage,
 * which can drop reactivation messages that don't match the device language, country or recent
 * launch history. Plain notification payloads are shown directly. showNotification chooses which
 * screen a tap opens and reuses a single notification id. onNewToken keeps App.token current and,
 * while price alerts are on, stores the token and reports a change through App.updateToken.
 */
package de.briremex.benzinpreisblitz;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Locale;
import java.util.Map;

public class PushMessageServiceGoogle extends FirebaseMessagingService {
    private static final String TAG = "PushMessageServiceGoogle";

    /**
     * Set in onMessageReceived before handleDataMessage and showNotification use it for event
     * logging.
     */
    App app;

    private void handleDataMessage(Map data) {
        String reactivate = (String) data.get("reactivate");
        String open = (String) data.get("open");
        String msg_lang = (String) data.get("lang");
        String msg_country = (String) data.get("country");
        String spread = (String) data.get("spread");
        AppUtils.log(TAG, "title " + (String) data.get("title"));
        AppUtils.log(TAG, "body " + (String) data.get("body"));
        AppUtils.log(TAG, "reactivate " + reactivate);  // days since last launch to qualify for reactivation message
        AppUtils.log(TAG, "open " + open);
        AppUtils.log(TAG, "spread " + spread);


        if (reactivate != null) {
            // Reactivation messages are discarded entirely while the app-wide switch disables
            // them.
            if (App.reactivationDisabled) {
                return;
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String prefs_country = Locale.getDefault().getCountry().toUpperCase();
            Long date_lastlaunch = prefs.getLong("date_lastlaunch", 0);
            Long date_lastreactivation = prefs.getLong("date_lastreactivation", 0);
            String device_lang = Locale.getDefault().getLanguage();

            // Converts days to milliseconds in long arithmetic. For "14" this is 14 × 86,400,000 =
            // 1,209,600,000 ms. A non-numeric value throws NumberFormatException here.
            Long age_in_millis = Long.parseLong(reactivate) * 24 * 60 * 60 * 1000;

            AppUtils.log(TAG, "device_lang            " + device_lang);
            AppUtils.log(TAG, "msg_lang               " + msg_lang);
            AppUtils.log(TAG, "prefs_country          " + prefs_country);
            AppUtils.log(TAG, "msg_country            " + msg_country);
            AppUtils.log(TAG, "date_lastlaunch        " + date_lastlaunch);
            AppUtils.log(TAG, "date_lastreactivation  " + date_lastreactivation);
            AppUtils.log(TAG, "age_in_millis          " + age_in_millis);
            AppUtils.log(TAG, "date_launch_if_now_lte " + ((System.currentTimeMillis() - age_in_millis)));
            AppUtils.log(TAG, "date_now               " + System.currentTimeMillis());

            // The message is dropped when the device language differs from "lang", when the app
            // was launched after now minus the age, when a reactivation was already recorded at or
            // after that point, or when a given "country" differs from the locale country,
            // ignoring case. A missing "lang" always drops it. Missing times default to 0 and so
            // never block.
            if (!(device_lang.equals(msg_lang)) || date_lastlaunch > (System.currentTimeMillis() - age_in_millis) || date_lastreactivation >= (System.currentTimeMillis() - age_in_millis) || (msg_country != null && !prefs_country.equals(msg_country.toUpperCase()))) {
                AppUtils.log(TAG, "no message");
                return;
            }
            // commit writes synchronously, so the throttle time is stored before the notification
            // is built or scheduled.
            prefs.edit().putLong("date_lastreactivation", System.currentTimeMillis()).commit();
        }
        // With "spread" the notification is handed to the scheduler with that millisecond value;
        // without it, it is shown right away.
        if (spread != null) {
            Integer spread_ms = Integer.parseInt(spread);
            App.scheduleNotification(this, (String) data.get("channelid"), (String) data.get("title"), (String) data.get("body"), open, spread_ms);
            app.logEvent("notification_alarm_created", null);
        } else {
            AppUtils.log(TAG, "Short lived task is done.");
            showNotification((String) data.get("channelid"), (String) data.get("title"), (String) data.get("body"), open);
        }

    }

    /**
     * "kategorie" is both the notification channel id and the fallback for what to open. A
     * non-empty "open" wins; otherwise "2" opens the price alarm and "1" the news, each logging a
     * receive event. Any other channel adds no extra.
     */
    private void showNotification(String kategorie, String title, String body, String open) {
        Intent intent = new Intent(this, MainActivity.class);
        if (open != null && !open.equals("")) {
            AppUtils.log(TAG, "putExtra open: " + open);
            intent.putExtra("open", open);
        } else  if ("2".equals(kategorie)) {
            intent.putExtra("open", "preisalarm");
            app.logEvent("notification_pricealarm_receive", null);
        } else if ("1".equals(kategorie)) {
            intent.putExtra("open", "news");
            app.logEvent("notification_news_receive", null);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means each new notification replaces the extras
        // of the previous pending intent. FLAG_ONE_SHOT lets the intent fire only once, and newer
        // platform levels require an explicit mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, kategorie)
                        .setSmallIcon(R.drawable.ic_notify)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Wir nutzen nur eine ID, dann ist immer nur eine Nachricht sichtbar.
        int id = 123;
        notificationManager.cancel(id);
        notificationManager.notify(id, notificationBuilder.build());
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppUtils.log(TAG, "From: " + remoteMessage.getFrom());

        // Fetched on every message, because the handlers below log events through it.
        app = (App) getApplication();
        // Check if message contains a data payload.
        if (!remoteMessage.getData().isEmpty()) {
            AppUtils.log(TAG, "Message data payload: " + remoteMessage.getData());
            handleDataMessage(remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            AppUtils.log(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Notification payloads use channel "1" and an empty "open", so a tap falls through to
            // the news screen and logs the news receive event. When both payload kinds arrive,
            // this call replaces any notification the data part showed, since both share one id.
            showNotification("1", remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), "");
        }

    }


    // new token
    @Override
    public void onNewToken(String newtoken) {
        AppUtils.log(TAG, "onNewToken newtoken: " + newtoken);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean priceAlertActive = prefs.getBoolean("pricealert_active", false);
        // The token is persisted only while price alerts are on; otherwise only App.token changes.
        if (priceAlertActive) {
            String oldtoken = prefs.getString("token", "");

            if (newtoken != null && !newtoken.isEmpty()) {
                // The server is told about a change only when a non-empty older token exists and
                // differs. The first token is simply stored, and the old one is committed before
                // the update call.
                if (!oldtoken.isEmpty()) {
                    if (!newtoken.equals(oldtoken)) {
                        prefs.edit().putString("oldtoken", oldtoken).commit();
                        App.updateToken(oldtoken, newtoken, prefs);
                    }
                }
            }
            prefs.edit().putString("token", newtoken).apply();
        }

        App.token = newtoken;
    }
}
