package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    @After
    public void reset() {
        App.token = null;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The app as a tap on a price alert notification opens it (PushMessageTest), with these favourites. */
    private static MainActivity openPriceAlert(String favourites) {
        prefs().edit().putString("favoriten", favourites).commit();
        TestHost.giveLocation(52.5200, 13.4050);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("open", "preisalarm");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ListState);
        return activity;
    }

    private static ListState screen(MainActivity activity) {
        return (ListState) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TestHost.idle();
    }

    private static void pickTime(TextView button, int hour, int minute) {
        button.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Switch stationSwitch(MainActivity activity, int row) {
        ListView list = activity.findViewById(R.id.pricealert_list);
        return list.getChildAt(row).findViewById(R.id.switch_selected);
    }

    private static int stationId(MainActivity activity, int row) {
        ListView list = activity.findViewById(R.id.pricealert_list);
        return ((Station) list.getAdapter().getItem(row)).stationId;
    }

    /** Taps the save action and returns what the server received, once the app has shown its answer. */
    private static JsonObject save(MainActivity activity) {
        int before = TestHost.server.posted("/a/").size();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(activity).clickMenuItem(R.id.action_price_alarm_save);
        // the server has the alert before the app hears back and shows its toast
        TestHost.waitFor(() -> TestHost.server.posted("/a/").size() > before && ShadowToast.shownToastCount() > toasts);
        List<StandInServer.Request> posted = TestHost.server.posted("/a/");
        return posted.get(posted.size() - 1).body;
    }

    /** Taps the save action, which refuses with this message and sends nothing. */
    private static void saveRefused(MainActivity activity, int reason) {
        int before = TestHost.server.posted("/a/").size();
        shadowOf(activity).clickMenuItem(R.id.action_price_alarm_save);
        TestHost.idle();
        assertEquals(activity.getString(reason), message(ShadowAlertDialog.getLatestAlertDialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(before, TestHost.server.posted("/a/").size());
    }

    private static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    @Test
    public void aPriceAlertForChosenFavouritesIsSentToTheServer() {
        MainActivity activity = openPriceAlert("101,102");

        // Android 13+ asks for the notification permission first
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.notification_permission_ask_message), message(ask));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1338, shadowOf(activity).getLastRequestedPermission().requestCode);

        // fuel: Diesel
        activity.findViewById(R.id.pricealert_sorte).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        TestHost.idle();
        assertEquals(activity.getString(R.string.sorte_3), ((TextView) activity.findViewById(R.id.pricealert_sorte)).getText().toString());
        // both favourites, in the order chosen
        stationSwitch(activity, 1).performClick();
        stationSwitch(activity, 0).performClick();
        int first = stationId(activity, 1);
        int second = stationId(activity, 0);
        ((EditText) activity.findViewById(R.id.pricealert_price)).setText("1,559");
        // currency: CHF
        activity.findViewById(R.id.pricealert_currency).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickTime(activity.findViewById(R.id.pricealert_time_from), 6, 30);
        pickTime(activity.findViewById(R.id.pricealert_time_to), 22, 0);
        ((Switch) activity.findViewById(R.id.pricealert_active)).setChecked(true);

        JsonObject sent = save(activity);
        assertEquals(1, sent.get("alarm_id").getAsInt());
        assertTrue(sent.get("active").getAsBoolean());
        assertEquals(3, sent.get("sorte").getAsInt());
        assertEquals("1,559", sent.get("price").getAsString());
        assertEquals(first + "," + second + ",", sent.get("stations").getAsString());
        assertEquals("CHF", sent.get("cc").getAsString());
        assertEquals("06:30", sent.get("time_from").getAsString());
        assertEquals("22:00", sent.get("time_to").getAsString());
        assertEquals(activity.app.hashedDeviceId, sent.get("deviceid").getAsString());
        assertEquals("play", sent.get("flavor").getAsString());
        assertEquals(TimeZone.getDefault().getID(), sent.get("tzid").getAsString());
        // no push token here (no messaging service): the alert goes without one
        assertFalse(sent.has("token"));
        assertEquals(activity.getString(R.string.pricealert_save_activate), ShadowToast.getTextOfLatestToast());

        // the help action explains the screen
        shadowOf(activity).clickMenuItem(R.id.action_price_alarm_help);
        assertEquals(activity.getString(R.string.pricealert_desc), message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void theAlertIsCheckedOnlyWhenSwitchedOnAndTellsActivatedFromUpdated() {
        MainActivity activity = openPriceAlert("101,102");
        answer(DialogInterface.BUTTON_NEGATIVE);
        Switch active = activity.findViewById(R.id.pricealert_active);
        EditText price = activity.findViewById(R.id.pricealert_price);

        active.setChecked(true);
        price.setText("1,559");
        saveRefused(activity, R.string.pricealert_nothing_selected);

        stationSwitch(activity, 0).performClick();
        price.setText("29,991");
        saveRefused(activity, R.string.changeset_fueldialog_price_invalid);
        assertFalse(prefs().getBoolean("pricealert_active", false));

        // a window that starts and ends at the same minute is no window; a known token goes with it
        App.token = "token-1";
        price.setText("29,990");
        pickTime(activity.findViewById(R.id.pricealert_time_from), 8, 0);
        pickTime(activity.findViewById(R.id.pricealert_time_to), 8, 0);
        JsonObject sent = save(activity);
        assertFalse(sent.has("time_from") || sent.has("time_to"));
        assertEquals("token-1", sent.get("token").getAsString());
        assertEquals(activity.getString(R.string.pricealert_save_activate), ShadowToast.getTextOfLatestToast());
        assertEquals(stationId(activity, 0) + ",", prefs().getString("pricealert_stations", ""));

        // 00:00 means no limit: from 08:00 on
        pickTime(activity.findViewById(R.id.pricealert_time_to), 0, 0);
        sent = save(activity);
        assertEquals("08:00", sent.get("time_from").getAsString());
        assertFalse(sent.has("time_to"));
        assertEquals(activity.getString(R.string.pricealert_save_update), ShadowToast.getTextOfLatestToast());

        // switched off it saves whatever the fields hold
        stationSwitch(activity, 0).performClick();
        price.setText("abc");
        active.setChecked(false);
        sent = save(activity);
        assertFalse(sent.get("active").getAsBoolean());
        assertEquals("", sent.get("stations").getAsString());
        assertEquals(activity.getString(R.string.pricealert_save_deactivate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSavedAlertComesBackWithOnlyStationsStillFavourites() {
        prefs().edit().putString("pricealert_stations", "102,999,102,").putBoolean("pricealert_active", true)
                .putString("pricealert_price", "1,499").putInt("pricealert_sorte", 2)
                .putString("pricealert_currency", "PLN").putString("pricealert_time_from", "07:15").commit();
        MainActivity activity = openPriceAlert("101,102");

        assertEquals(1, screen(activity).selectedStations.size());
        assertEquals(102, screen(activity).selectedStations.get(0));
        for (int row = 0; row < 2; row++) {
            assertEquals(stationId(activity, row) == 102, stationSwitch(activity, row).isChecked());
        }
        assertTrue(((Switch) activity.findViewById(R.id.pricealert_active)).isChecked());
        assertEquals("1,499", ((EditText) activity.findViewById(R.id.pricealert_price)).getText().toString());
        assertEquals(activity.getString(R.string.sorte_2), ((TextView) activity.findViewById(R.id.pricealert_sorte)).getText().toString());
        assertEquals("PLN", ((TextView) activity.findViewById(R.id.pricealert_currency)).getText().toString());
        assertEquals("07:15", ((TextView) activity.findViewById(R.id.pricealert_time_from)).getText().toString());
    }

    @Test
    public void aRecycledRowShowsAndKeepsTheChosenStations() {
        MainActivity activity = openPriceAlert("101,102");
        answer(DialogInterface.BUTTON_NEGATIVE);
        // the second station chosen and unchosen again, then the first one chosen
        stationSwitch(activity, 1).performClick();
        stationSwitch(activity, 1).performClick();
        stationSwitch(activity, 0).performClick();
        // scrolling reuses the first row's view for the second station
        ListView list = activity.findViewById(R.id.pricealert_list);
        View row = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertFalse(((Switch) row.findViewById(R.id.switch_selected)).isChecked());
        assertEquals(1, screen(activity).selectedStations.size());
        assertEquals(stationId(activity, 0), screen(activity).selectedStations.get(0));
    }

    @Test
    public void priceStepsKeepThreeDecimalsAndOneSeparator() {
        MainActivity activity = openPriceAlert("101");
        EditText price = activity.findViewById(R.id.pricealert_price);
        price.setText("1,659");
        activity.findViewById(R.id.pricealert_price_down).performClick();
        assertEquals("1,649", price.getText().toString());
        activity.findViewById(R.id.pricealert_price_up).performClick();
        activity.findViewById(R.id.pricealert_price_up).performClick();
        assertEquals("1,669", price.getText().toString());
        price.setText("0,010");
        activity.findViewById(R.id.pricealert_price_down).performClick();
        assertEquals("0,010", price.getText().toString());
        price.setText("");
        activity.findViewById(R.id.pricealert_price_down).performClick();
        assertEquals("0,009", price.getText().toString());
        // a second separator is refused
        price.setText("1,65");
        price.setSelection(4);
        price.getText().insert(4, ".");
        assertEquals("1,65", price.getText().toString());
    }

    @Test
    public void aPastedSecondSeparatorIsRefused() {
        EditText price = openPriceAlert("101").findViewById(R.id.pricealert_price);
        price.setText("1,65");
        price.setSelection(4);
        price.getText().insert(4, "9,5");
        assertEquals("1,65", price.getText().toString());
    }

    @Test
    public void aSearchCountryWithoutItsOwnFuelListOffersTheDefaultFuels() {
        MainActivity activity = openPriceAlert("101");
        // the search editor offers Switzerland, which has no fuel list of its own
        activity.app.activeSearch.country = "ch";
        activity.findViewById(R.id.pricealert_sorte).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestHost.idle();
        assertEquals(activity.getString(R.string.sorte_2), ((TextView) activity.findViewById(R.id.pricealert_sorte)).getText().toString());
    }

    @Test
    public void aDeniedNotificationPermissionIsNotAskedAgainAndTheSoundIsChosenInTheChannelSettings() {
        MainActivity activity = openPriceAlert("101");
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("dontshowagain_notification_permission", false));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // the notification sound is Android's setting of the price alert channel
        activity.findViewById(R.id.pricealert_notifications_settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("2", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        // on the next visit with notifications turned off: no question, a hint instead
        ShadowAlertDialog.reset();
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        activity.selectFragment(1, false, false);
        TestHost.idle();
        activity.selectFragment(7, false, false);
        TestHost.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pricealert_notifications_hint).getVisibility());
    }
}
