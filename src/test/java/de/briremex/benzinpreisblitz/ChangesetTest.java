package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChangesetTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    /** Starts at the location, long-presses the station's list row and picks "changes", as a user would. */
    private ChangesetActivity openChangeset(double lat, double lon, int stationId) {
        TestHost.giveLocation(lat, lon);
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.waitFor(() -> {
            ListView list = main.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = main.findViewById(R.id.list);
        int row = 0;
        while (App.stationList.get(row).stationId != stationId) {
            row++;
        }
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
        TestHost.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        TestHost.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangesetActivity.class.getName(), intent.getComponent().getClassName());
        ChangesetActivity activity = Robolectric.buildActivity(ChangesetActivity.class, intent).setup().get();
        TestHost.idle();
        return activity;
    }

    private ChangesetActivity openChangeset() {
        return openChangeset(52.5200, 13.4050, 101);
    }

    private static void tab(ChangesetActivity activity, int position) {
        activity.getActionBar().setSelectedNavigationItem(position);
        TestHost.idle();
    }

    private static View dialogView(ChangesetActivity activity, String tag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        TestHost.idle();
    }

    private static void pressOk(ChangesetActivity activity, String tag) {
        click(dialogView(activity, tag, R.id.changeset_fueldialog_ok));
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the first enabled button with that id in the list's rows. */
    private static void clickFirstEnabled(ListView list, int buttonId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = list.getChildAt(i).findViewById(buttonId);
            if (button.isEnabled()) {
                click(button);
                return;
            }
        }
        throw new AssertionError("no enabled button");
    }

    @Test
    public void changesFromTheFiveTabsArePostedWithDeviceAndLocation() throws Exception {
        ChangesetActivity activity = openChangeset();
        int stationId = activity.tankeId;
        assertEquals(101, stationId);

        // prices: edit the first fuel's price
        ListView prices = activity.findViewById(R.id.changeset_pricelist);
        int fuel = ((FuelPrice) prices.getAdapter().getItem(0)).fuelType;
        click(prices.getChildAt(0).findViewById(R.id.changeset_price_edit_button));
        ((EditText) dialogView(activity, "fragment_edit_name", R.id.changeset_fueldialog_price)).setText("1,659");
        pressOk(activity, "fragment_edit_name");

        // address: a new street
        tab(activity, 1);
        click(activity.findViewById(R.id.changeset_address_street_edit_button));
        ((EditText) dialogView(activity, "fragment_edit_address_strasse", R.id.changeset_addressdialog_value)).setText("Neue Str.");
        click(dialogView(activity, "fragment_edit_address_strasse", R.id.changeset_addressdialog_ok));

        // services and payment methods: add the first one offered
        tab(activity, 2);
        clickFirstEnabled(activity.findViewById(R.id.changeset_servicelist), R.id.changeset_service_add);
        tab(activity, 3);
        clickFirstEnabled(activity.findViewById(R.id.changeset_paymethodlist), R.id.changeset_paymethod_add);

        // other: closed, with a note
        tab(activity, 4);
        click(activity.findViewById(R.id.changeset_other_closed));
        ((EditText) activity.findViewById(R.id.changeset_other_text)).setText("Shop closed");

        int before = TestHost.server.posted("/c/").size();
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        TestHost.idle();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> TestHost.server.posted("/c/").size() > before);

        assertEquals(activity.getString(R.string.changeset_submitted), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        StandInServer.Request request = TestHost.server.posted("/c/").get(before);
        assertEquals("/c/" + stationId + "/", request.path);
        assertEquals(200, request.status);
        JSONObject body = new JSONObject(request.rawBody);
        Map<String, String> changes = new HashMap<>();
        JSONArray array = body.getJSONArray("changes");
        for (int i = 0; i < array.length(); i++) {
            changes.put(array.getJSONObject(i).getString("typ"), array.getJSONObject(i).getString("value"));
        }
        assertEquals("1.659", changes.get("preis_" + fuel));
        assertEquals("Neue Str.", changes.get("strasse"));
        assertEquals("1", changes.get("geschlossen"));
        assertEquals("Shop closed", changes.get("sonstiges"));
        assertTrue(changes.keySet().stream().anyMatch(k -> k.startsWith("service_")));
        assertTrue(changes.keySet().stream().anyMatch(k -> k.startsWith("bezahl_")));
        assertEquals(activity.app.hashedDeviceId, body.getString("deviceid"));
        assertEquals("52.52000", body.getString("lat"));
        assertEquals("13.40500", body.getString("lon"));
    }

    @Test
    public void thePriceDialogChecksPricesAndRecordsMissingFuelsAndReasons() {
        // station 105 has no price of fuel 2, which German stations have
        ChangesetActivity activity = openChangeset(52.5380, 13.2030, 105);
        ListView prices = activity.findViewById(R.id.changeset_pricelist);
        assertEquals(2, prices.getAdapter().getCount());

        click(activity.findViewById(R.id.changeset_new_fuel));
        Spinner fuels = (Spinner) dialogView(activity, "fragment_fuel", R.id.changeset_fueldialog_sortespinner);
        assertEquals(1, fuels.getAdapter().getCount());
        assertEquals(activity.getString(R.string.sorte_2), fuels.getAdapter().getItem(0));
        EditText price = (EditText) dialogView(activity, "fragment_fuel", R.id.changeset_fueldialog_price);
        price.setText("30");
        pressOk(activity, "fragment_fuel");
        assertEquals(activity.getString(R.string.changeset_fueldialog_price_invalid, "\u20ac"), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.changes.isEmpty());
        price.setText("1,7494");
        pressOk(activity, "fragment_fuel");
        assertEquals("1.749", activity.changes.get("preis_2"));
        // the added fuel gets its own row
        prices = activity.findViewById(R.id.changeset_pricelist);
        assertEquals(3, prices.getAdapter().getCount());

        // fuel 1: not available, and the reason must be chosen
        click(prices.getChildAt(0).findViewById(R.id.changeset_price_edit_button));
        click(dialogView(activity, "fragment_edit_name", R.id.changeset_fueldialog_notavailable_checkbox));
        Spinner reasons = (Spinner) dialogView(activity, "fragment_edit_name", R.id.changeset_fueldialog_notavailable_spinner);
        assertEquals(View.VISIBLE, reasons.getVisibility());
        pressOk(activity, "fragment_edit_name");
        assertFalse(activity.changes.containsKey("preis_1"));
        reasons.setSelection(2);
        pressOk(activity, "fragment_edit_name");
        assertEquals("outofservice", activity.changes.get("preis_1"));
        prices = activity.findViewById(R.id.changeset_pricelist);
        assertEquals(activity.getString(R.string.fuel_notavailable_outofservice),
                ((TextView) prices.getChildAt(0).findViewById(R.id.preis_new)).getText().toString());

        // cancel drops the fuel's pending change
        click(prices.getChildAt(0).findViewById(R.id.changeset_price_edit_button));
        click(dialogView(activity, "fragment_edit_name", R.id.changeset_fueldialog_cancel));
        assertFalse(activity.changes.containsKey("preis_1"));
        assertEquals(1, activity.changes.size());
    }

    @Test
    public void aRecycledPriceRowShowsNoPendingPriceOfAnotherFuel() {
        ChangesetActivity activity = openChangeset();
        ListView prices = activity.findViewById(R.id.changeset_pricelist);
        click(prices.getChildAt(0).findViewById(R.id.changeset_price_edit_button));
        ((EditText) dialogView(activity, "fragment_edit_name", R.id.changeset_fueldialog_price)).setText("1,659");
        pressOk(activity, "fragment_edit_name");
        prices = activity.findViewById(R.id.changeset_pricelist);
        // scrolling reuses the first row's view for the second fuel, which has no pending change
        View row = prices.getAdapter().getView(1, prices.getChildAt(0), prices);
        assertEquals(View.GONE, row.findViewById(R.id.preis_new).getVisibility());
    }

    @Test
    public void aPastedSecondSeparatorARefusedPriceOrAnUnchangedAddressKeepsThePendingEdit() {
        ChangesetActivity activity = openChangeset();
        ListView prices = activity.findViewById(R.id.changeset_pricelist);
        int fuel = ((FuelPrice) prices.getAdapter().getItem(0)).fuelType;
        click(prices.getChildAt(0).findViewById(R.id.changeset_price_edit_button));
        EditText price = (EditText) dialogView(activity, "fragment_edit_name", R.id.changeset_fueldialog_price);
        price.setText("1,659");
        pressOk(activity, "fragment_edit_name");

        prices = activity.findViewById(R.id.changeset_pricelist);
        click(prices.getChildAt(0).findViewById(R.id.changeset_price_edit_button));
        price = (EditText) dialogView(activity, "fragment_edit_name", R.id.changeset_fueldialog_price);
        price.setSelection(price.length());
        price.getText().insert(price.length(), "9,5");
        assertEquals("1,659", price.getText().toString());
        price.setText("30");
        pressOk(activity, "fragment_edit_name");
        assertEquals(activity.getString(R.string.changeset_fueldialog_price_invalid, "\u20ac"), ShadowToast.getTextOfLatestToast());
        assertEquals("1.659", activity.changes.get("preis_" + fuel));

        tab(activity, 1);
        click(activity.findViewById(R.id.changeset_address_street_edit_button));
        ((EditText) dialogView(activity, "fragment_edit_address_strasse", R.id.changeset_addressdialog_value)).setText("Neue Str.");
        click(dialogView(activity, "fragment_edit_address_strasse", R.id.changeset_addressdialog_ok));
        click(activity.findViewById(R.id.changeset_address_street_edit_button));
        click(dialogView(activity, "fragment_edit_address_strasse", R.id.changeset_addressdialog_ok));
        assertEquals("Neue Str.", activity.changes.get("strasse"));
    }

    /** Presses add or delete in the row whose name is that text. */
    private static void press(ChangesetActivity activity, int listId, String name, int nameId, int buttonId) {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(nameId)).getText().toString().equals(name)) {
                click(row.findViewById(buttonId));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void servicesAndPaymentMethodsRecordOnlyDifferencesFromTheStation() {
        // station 101 has services 1, 4, 7 and payment methods 1, 2, 3 (cash, debit and credit card)
        ChangesetActivity activity = openChangeset();
        tab(activity, 2);
        String had = activity.getString(R.string.service_4);
        String hadNot = activity.getString(R.string.service_2);
        press(activity, R.id.changeset_servicelist, had, R.id.changeset_service_name, R.id.changeset_service_delete);
        press(activity, R.id.changeset_servicelist, hadNot, R.id.changeset_service_name, R.id.changeset_service_add);
        assertEquals("0", activity.changes.get("service_4"));
        assertEquals("1", activity.changes.get("service_2"));
        press(activity, R.id.changeset_servicelist, had, R.id.changeset_service_name, R.id.changeset_service_add);
        press(activity, R.id.changeset_servicelist, hadNot, R.id.changeset_service_name, R.id.changeset_service_delete);
        assertTrue(activity.changes.isEmpty());

        tab(activity, 3);
        press(activity, R.id.changeset_paymethodlist, activity.getString(R.string.payment_2), R.id.changeset_paymethod_name, R.id.changeset_paymethod_delete);
        press(activity, R.id.changeset_paymethodlist, activity.getString(R.string.payment_6), R.id.changeset_paymethod_name, R.id.changeset_paymethod_add);
        assertEquals("0", activity.changes.get("bezahl_2"));
        assertEquals("1", activity.changes.get("bezahl_6"));
        press(activity, R.id.changeset_paymethodlist, activity.getString(R.string.payment_6), R.id.changeset_paymethod_name, R.id.changeset_paymethod_delete);
        assertEquals(1, activity.changes.size());
    }

    @Test
    public void leavingAsksOnlyWithUnsentChanges() {
        ChangesetActivity activity = openChangeset();
        int before = TestHost.server.posted("/c/").size();

        // the station's own name, entered again, is no change
        tab(activity, 1);
        click(activity.findViewById(R.id.changeset_address_name_edit_button));
        ((EditText) dialogView(activity, "fragment_edit_address_name", R.id.changeset_addressdialog_value)).setText(" Station am Markt ");
        click(dialogView(activity, "fragment_edit_address_name", R.id.changeset_addressdialog_ok));
        assertTrue(activity.changes.isEmpty());

        tab(activity, 4);
        click(activity.findViewById(R.id.changeset_other_coordinateswrong));
        activity.onBackPressed();
        TestHost.idle();
        AlertDialog ask = latestAlert();
        assertEquals(activity.getString(R.string.changeset_discard), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertFalse(activity.isFinishing());

        // unticked again: nothing to send, so submit only closes the screen
        click(activity.findViewById(R.id.changeset_other_coordinateswrong));
        assertTrue(activity.changes.isEmpty());
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        TestHost.idle();
        assertTrue(activity.isFinishing());
        assertEquals(before, TestHost.server.posted("/c/").size());
    }

    @Test
    public void aSendTheServerRefusesIsToldAfterTheThanks() {
        ChangesetActivity activity = openChangeset();
        tab(activity, 4);
        click(activity.findViewById(R.id.changeset_other_coordinateswrong));
        String server = App.apiBaseUrl;
        App.apiBaseUrl = server + "/gone";   // the server answers 404 there
        try {
            shadowOf(activity).clickMenuItem(R.id.action_submit);
            TestHost.idle();
            latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestHost.idle();
            // the server's refusal may already have come back: the thanks were shown, the refusal last
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.changeset_submitted)));
            TestHost.waitFor(() -> activity.getString(R.string.serverfehler_message).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            App.apiBaseUrl = server;
        }
    }
}
