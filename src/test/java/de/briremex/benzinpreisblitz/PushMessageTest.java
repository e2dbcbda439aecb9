package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    @After
    public void reset() {
        App.reactivationDisabled = false;
    }

    private static PushMessageServiceGoogle service() {
        return Robolectric.buildService(PushMessageServiceGoogle.class).create().get();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPriceAlertMessageShowsANotificationThatOpensThePriceAlert() {
        service().onMessageReceived(new RemoteMessage.Builder("server")
                .addData("channelid", "2").addData("title", "Diesel 1,599").addData("body", "Station am Markt").build());

        Notification notification = shadowOf(notifications()).getNotification(123);
        assertEquals("2", notification.getChannelId());
        assertEquals("Diesel 1,599", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Station am Markt", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent intent = opens(notification);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // (PriceAlertTest starts MainActivity as this intent does)
        assertEquals("preisalarm", intent.getStringExtra("open"));
    }

    @Test
    public void theChannelPicksTheScreenUnlessTheMessageNamesOne() {
        service().onMessageReceived(new RemoteMessage.Builder("server")
                .addData("channelid", "1").addData("title", "News").addData("body", "b").build());
        assertEquals("news", opens(shadowOf(notifications()).getNotification(123)).getStringExtra("open"));

        service().onMessageReceived(new RemoteMessage.Builder("server")
                .addData("channelid", "2").addData("open", "store").addData("title", "t").addData("body", "b").build());
        Notification notification = shadowOf(notifications()).getNotification(123);
        assertEquals("2", notification.getChannelId());
        assertEquals("store", opens(notification).getStringExtra("open"));
        // one notification at a time
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());

        // a notification payload goes to the news channel
        service().onMessageReceived(new RemoteMessage.Builder("server").setNotification("Hello", "World").build());
        notification = shadowOf(notifications()).getNotification(123);
        assertEquals("1", notification.getChannelId());
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("news", opens(notification).getStringExtra("open"));
    }

    @Test
    public void aMessageWithoutChannelOrTargetOpensTheApp() {
        service().onMessageReceived(new RemoteMessage.Builder("server").addData("title", "Hallo").addData("body", "b").build());
        Intent intent = opens(shadowOf(notifications()).getNotification(123));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("open"));
    }

    @Test
    public void aSpreadMessageIsShownLaterByTheAlarmReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        service().onMessageReceived(new RemoteMessage.Builder("server")
                .addData("channelid", "2").addData("spread", "600000").addData("title", "Later").addData("body", "b").build());

        assertNull(shadowOf(notifications()).getNotification(123));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= now && alarm.getTriggerAtMs() < now + 600000);

        // the alarm goes off
        alarms.fireAlarm(alarm);
        TestHost.idle();
        Notification notification = shadowOf(notifications()).getNotification(124);
        assertNotNull(notification);
        assertEquals("2", notification.getChannelId());
        assertEquals("Later", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("preisalarm", opens(notification).getStringExtra("open"));
    }

    @Test
    public void aReactivationMessageReachesOnlyThoseAwayLongEnoughOnceAWhile() {
        Locale locale = Locale.getDefault();
        RemoteMessage message = new RemoteMessage.Builder("server").addData("reactivate", "14")
                .addData("lang", locale.getLanguage()).addData("country", locale.getCountry().toLowerCase())
                .addData("channelid", "1").addData("title", "Come back").addData("body", "b").build();
        long day = 24L * 60 * 60 * 1000;

        // launched 3 days ago: not away long enough
        prefs().edit().putLong("date_lastlaunch", System.currentTimeMillis() - 3 * day).commit();
        service().onMessageReceived(message);
        assertNull(shadowOf(notifications()).getNotification(123));

        // away for 20 days: shown, and the reactivation is remembered
        prefs().edit().putLong("date_lastlaunch", System.currentTimeMillis() - 20 * day).commit();
        service().onMessageReceived(message);
        assertNotNull(shadowOf(notifications()).getNotification(123));
        assertTrue(prefs().getLong("date_lastreactivation", 0) > 0);

        // a second one within the 14 days is dropped
        notifications().cancelAll();
        service().onMessageReceived(message);
        assertNull(shadowOf(notifications()).getNotification(123));

        // another language, or reactivation switched off by the server: dropped
        prefs().edit().putLong("date_lastreactivation", 0).commit();
        service().onMessageReceived(new RemoteMessage.Builder("server").addData("reactivate", "14")
                .addData("lang", "xx").addData("channelid", "1").addData("title", "t").addData("body", "b").build());
        assertNull(shadowOf(notifications()).getNotification(123));
        App.reactivationDisabled = true;
        service().onMessageReceived(message);
        assertNull(shadowOf(notifications()).getNotification(123));
    }

    @Test
    public void aNewTokenIsStoredAndSentToTheServerWhenAPriceAlertIsOn() {
        int before = TestHost.server.posted("/ut/").size();
        // no price alert: the token is only kept for this run
        service().onNewToken("token-1");
        assertEquals("token-1", App.token);
        assertEquals("", prefs().getString("token", ""));

        prefs().edit().putBoolean("pricealert_active", true).putString("token", "token-1").commit();
        service().onNewToken("token-2");
        assertEquals("token-2", App.token);
        assertEquals("token-2", prefs().getString("token", ""));
        TestHost.waitFor(() -> TestHost.server.posted("/ut/").size() > before);
        assertEquals("token-1", TestHost.server.posted("/ut/").get(before).body.get("oldtoken").getAsString());
        assertEquals("token-2", TestHost.server.posted("/ut/").get(before).body.get("token").getAsString());
        // accepted: the old token is forgotten
        TestHost.waitFor(() -> prefs().getString("oldtoken", "x").isEmpty());
    }

    /** open=preisalarm: PriceAlertTest; news: InfoPagesTest; ryd: RydTest. */
    @Test
    public void aStoreMessageOpensTheAppsStorePage() {
        TestHost.bindLocationService();
        MainActivity store = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("open", "store")).setup().get();
        Intent started = shadowOf(store).getNextStartedActivity();
        // without Play services the other store's link
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("amzn://apps/android?p=de.briremex.benzinpreisblitz", started.getDataString());
    }
}
