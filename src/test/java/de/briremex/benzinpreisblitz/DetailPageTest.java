package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The detail page, opened from a list row, a favourite and a map marker. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    /** Starts at Berlin and waits for the station list. */
    static MainActivity startWithList() {
        TestHost.giveLocation(52.5200, 13.4050);
        MainActivity activity = TestHost.start(MainActivity.class);
        TestHost.waitFor(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return activity;
    }

    /** Taps the list row of the station, as the user does; the detail page opens. */
    static void tapListRow(MainActivity activity, int stationId) {
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Station) list.getAdapter().getItem(i)).stationId == stationId) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.tankstelle).performClick();
                TestHost.idle();
                return;
            }
        }
        throw new AssertionError("no row for station " + stationId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int starIcon(MainActivity activity) {
        ImageButton star = activity.findViewById(R.id.favorit);
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listRowOpensTheDetailPageAndItsActions() {
        MainActivity activity = startWithList();
        tapListRow(activity, 102);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StationFragment);
        assertEquals("Shell", text(activity.getWindow().getDecorView(), R.id.name));
        assertEquals("Alexanderstr. 5\n10178 Berlin", text(activity.getWindow().getDecorView(), R.id.adresse));

        // prices per fuel, in the server's order: Super E5 1.799 (two hours old) .. LPG 0.989
        ListView prices = activity.findViewById(R.id.preislist);
        assertEquals(4, prices.getAdapter().getCount());
        View first = prices.getAdapter().getView(0, null, prices);
        assertEquals("Super E5", text(first, R.id.sorte));
        assertEquals("1.799", text(first, R.id.preis_1) + text(first, R.id.preis_2));
        View lpg = prices.getAdapter().getView(3, null, prices);
        assertEquals("LPG", text(lpg, R.id.sorte));
        assertEquals("0.989", text(lpg, R.id.preis_1) + text(lpg, R.id.preis_2));

        // opening hours: one row a day; Saturday 08:00-22:00
        ListView hours = activity.findViewById(R.id.opening_hours_list);
        assertEquals(7, hours.getAdapter().getCount());
        View saturday = hours.getAdapter().getView(5, null, hours);
        assertEquals("08:00 - 22:00", text(saturday, R.id.opening_hours));

        // services 1, 2, 5 and payments 1, 2, 33 as icons in their Flow, none left as text
        assertEquals(3, ((Flow) activity.findViewById(R.id.service_flow)).getReferencedIds().length);
        assertEquals(3, ((Flow) activity.findViewById(R.id.zahlarten_flow)).getReferencedIds().length);
        assertEquals(View.GONE, activity.findViewById(R.id.servicetext).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.zahlartentext).getVisibility());

        // the favourite star toggles and is kept in the preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertNotEquals(R.drawable.ic_action_star_yellow_36, starIcon(activity));
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.favorit).performClick();
        assertEquals("102", prefs.getString("favoriten", ""));
        assertEquals(R.drawable.ic_action_star_yellow_36, starIcon(activity));
        // a German station (its data feed, brandId, is 1): no hint about Austrian prices
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onBackPressed();
        TestHost.idle();
        tapListRow(activity, 102);
        assertEquals(R.drawable.ic_action_star_yellow_36, starIcon(activity));
        activity.findViewById(R.id.favorit).performClick();
        assertEquals("", prefs.getString("favoriten", "x"));
        assertEquals(R.drawable.ic_action_star_light_36, starIcon(activity));

        // share: the station's link in a chooser
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.fuel-app.example/berlin/shell-alexanderstr--102", share.getStringExtra(Intent.EXTRA_TEXT));

        // navigate: a geo intent with the station's coordinates
        activity.findViewById(R.id.navigiere).performClick();
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertTrue(navigate.getDataString(), navigate.getDataString().startsWith("geo:0,0?q=52.5219,13.4132"));

        // report changes: ChangesetActivity for this station
        activity.findViewById(R.id.changeset).performClick();
        Intent changeset = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangesetActivity.class.getName(), changeset.getComponent().getClassName());
        assertEquals(102, changeset.getIntExtra("tanke_id", 0));
    }

    @Test
    public void favouriteAndMapMarkerOpenTheStationOfTheirOwnList() {
        // a Viennese favourite, far from the Berlin search: it is only in the answer's favourites
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("favoriten", "201").commit();
        MainActivity activity = startWithList();

        activity.selectFragmentForced(3, false, true, false);
        TestHost.idle();
        ListView favourites = activity.findViewById(R.id.list);
        favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, 0);
        TestHost.idle();
        assertEquals("BP", text(activity.getWindow().getDecorView(), R.id.name));
        assertEquals(R.drawable.ic_action_star_yellow_36, starIcon(activity));
        // a toggle on an Austrian station's page says that not all its prices are published
        activity.findViewById(R.id.favorit).performClick();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.favorit_austria_hint_title), shadowOf(hint).getTitle().toString());

        activity.selectFragmentForced(2, false, true, false);
        TestHost.idle();
        GoogleMap[] map = new GoogleMap[1];
        findMapView(activity.getWindow().getDecorView()).getMapAsync(m -> map[0] = m);
        TestHost.waitFor(() -> map[0] != null && App.mapStations != null && map[0].getMarkers().size() == App.mapStations.size() && App.mapStations.size() > 1);
        map[0].performMarkerClick(map[0].getMarkers().get(1));
        TestHost.idle();
        assertEquals(App.mapStations.get(1).getTitle(), text(activity.getWindow().getDecorView(), R.id.name));
        assertEquals(App.mapStations.get(1).getInfoText(), text(activity.getWindow().getDecorView(), R.id.adresse));
    }

    static MapView findMapView(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MapView found = findMapView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
