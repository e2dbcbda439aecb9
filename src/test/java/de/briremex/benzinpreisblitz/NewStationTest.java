package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewStationTest.HostGeocoder.class)
public class NewStationTest {

    /** The device's geocoding service: it finds every address at one point. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static String asked;

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            asked = name;
            Address address = new Address(Locale.GERMANY);
            address.setLatitude(52.53012);
            address.setLongitude(13.38441);
            return Collections.singletonList(address);
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    private static NewStationActivity open() {
        TestHost.bindLocationService();
        NewStationActivity activity = Robolectric.buildActivity(NewStationActivity.class).setup().get();
        TestHost.idle();
        return activity;
    }

    private static void tab(NewStationActivity activity, int position) {
        activity.getActionBar().setSelectedNavigationItem(position);
        TestHost.idle();
    }

    private static void type(NewStationActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void enterPrice(NewStationActivity activity, int row, String price) {
        ListView list = activity.findViewById(R.id.newstation_prices_list);
        list.getChildAt(row).findViewById(R.id.preis).performClick();
        TestHost.idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("fragment_edit_name");
        ((EditText) dialog.getDialog().findViewById(R.id.newstation_fueldialog_price)).setText(price);
        dialog.getDialog().findViewById(R.id.newstation_fueldialog_ok).performClick();
        TestHost.idle();
    }

    private static void typeAddress(NewStationActivity activity) {
        type(activity, R.id.newstation_address_brand, "Aral");
        type(activity, R.id.newstation_address_street, "Hauptstr. 1");
        type(activity, R.id.newstation_address_zip, "10115");
        type(activity, R.id.newstation_address_city, "Berlin");
    }

    private static void submit(NewStationActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        TestHost.idle();
    }

    @Test
    public void theStationIsPostedFromTheThreeTabs() throws Exception {
        HostGeocoder.asked = null;
        NewStationActivity activity = open();
        typeAddress(activity);

        tab(activity, 1);
        assertTrue(activity.findViewById(R.id.newstation_mapview).isShown());
        // the position tab centres the map on the geocoded address; its centre is the position
        assertEquals("us 10115 Berlin Hauptstr. 1", HostGeocoder.asked);

        tab(activity, 2);
        enterPrice(activity, 0, "1,789");

        int before = TestHost.server.posted("/newstation/").size();
        submit(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> TestHost.server.posted("/newstation/").size() > before);

        assertEquals(activity.getString(R.string.newstation_submitted), ShadowToast.getTextOfLatestToast());
        StandInServer.Request request = TestHost.server.posted("/newstation/").get(before);
        assertEquals(200, request.status);
        JSONObject body = new JSONObject(request.rawBody);
        assertEquals("Aral", body.getString("marke"));
        assertEquals("Hauptstr. 1", body.getString("strasse"));
        assertEquals("10115", body.getString("plz"));
        assertEquals("Berlin", body.getString("ort"));
        assertEquals("1.789", body.getString("preis_1"));
        assertEquals("52.53012", body.getString("lat"));
        assertEquals("13.38441", body.getString("lon"));
        assertEquals(activity.app.hashedDeviceId, body.getString("deviceid"));
    }

    @Test
    public void aSendTheServerRefusesIsTold() {
        NewStationActivity activity = open();
        typeAddress(activity);
        tab(activity, 2);
        enterPrice(activity, 0, "1,789");
        String server = App.apiBaseUrl;
        App.apiBaseUrl = server + "/gone";   // the server answers 404 there
        try {
            submit(activity);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestHost.waitFor(() -> activity.getString(R.string.serverfehler_message).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            App.apiBaseUrl = server;
        }
    }

    @Test
    public void aMissingAddressFieldOrPriceIsReportedAndNothingIsSent() {
        HostGeocoder.asked = null;
        int before = TestHost.server.posted("/newstation/").size();
        NewStationActivity activity = open();
        submit(activity);
        assertEquals(activity.getString(R.string.newstation_complete_address), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.newstation_address_brand, "Aral");
        type(activity, R.id.newstation_address_street, "Hauptstr. 1");
        type(activity, R.id.newstation_address_zip, "10115");
        // with the address incomplete the position tab does not look it up
        tab(activity, 1);
        assertNull(HostGeocoder.asked);
        ShadowToast.reset();
        submit(activity);
        assertEquals(activity.getString(R.string.newstation_complete_address), ShadowToast.getTextOfLatestToast());

        tab(activity, 0);
        type(activity, R.id.newstation_address_city, "Berlin");
        submit(activity);
        assertEquals(activity.getString(R.string.newstation_complete_fuels), ShadowToast.getTextOfLatestToast());

        // a price of 12 or more is refused
        tab(activity, 2);
        enterPrice(activity, 0, "12");
        assertEquals(activity.getString(R.string.newstation_fueldialog_price_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.fields.containsKey("preis_1"));

        // leaving with an address asks first
        activity.onBackPressed();
        TestHost.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.newstation_discard), shadowOf(ask).getTitle().toString());
        assertFalse(activity.isFinishing());
        assertEquals(before, TestHost.server.posted("/newstation/").size());
    }

    @Test
    public void aFuelTickedAndUntickedAgainIsNotSent() {
        NewStationActivity activity = open();
        tab(activity, 2);
        ListView list = activity.findViewById(R.id.newstation_prices_list);
        String key = "preis_" + list.getAdapter().getItem(1);
        View tick = list.getChildAt(1).findViewById(R.id.checkbox);
        tick.performClick();
        assertTrue(activity.fields.containsKey(key));
        tick.performClick();
        assertFalse(activity.fields.containsKey(key));
    }
}
