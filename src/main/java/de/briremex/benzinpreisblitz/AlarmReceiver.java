/*
 * Turns an incoming broadcast into one system notification that opens MainActivity when tapped.
 * The channel id, title, body and an optional "open" target are read from the intent extras. A
 * non-empty "open" extra is passed through as is; otherwise channel "2" opens "preisalarm" and
 * channel "1" opens "news", and each of those two cases logs its own analytics event. Id 124 is
 * cancelled and then posted again, so a new alarm replaces the one still showing.
 */
package de.briremex.benzinpreisblitz;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AlarmReceiver extends BroadcastReceiver {
   private static final String TAG = AlarmReceiver.class.getSimpleName();
   /**
    * Filled on every onReceive from the receiving context; the null checks below guard the
    * logEvent calls.
    */
   public FirebaseAnalytics analytics = null;

   public void onReceive(Context context, Intent intent) {
      this.analytics = FirebaseAnalytics.getInstance(context);
      String channelId = intent.getStringExtra("channelId");
      String name = intent.getStringExtra("messageTitle");
      String message = intent.getStringExtra("messageBody");
      String open = intent.getStringExtra("open");
      AppUtils.log(TAG, "onReceive: " + channelId + " " + name + " " + open);
      Intent i = new Intent(context, MainActivity.class);
      // An empty "open" string counts as absent, so the channel id decides the target.
      if (open != null && !open.equals("")) {
         AppUtils.log(TAG, "putExtra open: " + open);
         i.putExtra("open", open);
      } else {
         // Any channel id other than "1" or "2" adds no "open" extra and logs no event, so
         // MainActivity opens without a target.
         if ("2".equals(channelId)) {
            i.putExtra("open", "preisalarm");
            if (this.analytics != null) {
               this.analytics.logEvent("notification_pricealarm_receive", null);
            }
         } else if ("1".equals(channelId)) {
            i.putExtra("open", "news");
            if (this.analytics != null) {
               this.analytics.logEvent("notification_news_receive", null);
            }
         }
      }

      // Activities above an existing MainActivity are cleared.
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // With request code 0, each alarm updates the extras of the same PendingIntent.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      // The channel id from the intent is also the notification channel; setAutoCancel removes the
      // notification once it is tapped.
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.ic_notify).setContentTitle(name).setContentText(message).setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Cancelling before notify clears the old notification under the same id, so at most one of
      // these is shown.
      notificationManager.cancel(124);
      notificationManager.notify(124, notificationBuilder.build());
   }
}
