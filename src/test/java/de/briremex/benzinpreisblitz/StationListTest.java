package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

/** The station list (drawer row "list"): its rows, their order, refreshing, miles, tap and long press. */
@RunWith(RobolectricTestRunner.class)
public class StationListTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.list);
    }

    private static MainActivity startInBerlin() {
        TestHost.giveLocation(52.5200, 13.4050);
        MainActivity activity = TestHost.start(MainActivity.class);
        TestHost.waitForRefreshAfter(activity, null);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowPriceDistanceBrandAndOpenStateByPrice() {
        MainActivity activity = startInBerlin();
        ListView list = list(activity);
        assertEquals(List.of(103, 101, 102), TestHost.listedIds(activity));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            Station station = (Station) list.getAdapter().getItem(i);
            assertEquals(station.brand, text(row, R.id.caption));
            String price = String.format(Locale.US, "%.3f", station.getPrice(1).priceRaw);
            assertEquals(price, text(row, R.id.preis1) + text(row, R.id.preis2));
            assertEquals(String.format(Locale.getDefault(), "%.1f km", station.searchDistance), text(row, R.id.entf));
            assertEquals(!station.isOpen, text(row, R.id.preiszeit).equals(activity.getString(R.string.geschlossen)));
        }
        assertEquals("TotalEnergies", text(list.getChildAt(0), R.id.caption));
        assertEquals("2.9 km", text(list.getChildAt(0), R.id.entf));
        // the bar above the list names the active search
        assertEquals(activity.app.activeSearch.describe(activity, false, false),
                ((TextView) activity.findViewById(R.id.active_search_desc)).getText().toString());
    }

    @Test
    public void sortActionTogglesBetweenDistanceAndPrice() {
        MainActivity activity = startInBerlin();
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        TestHost.idle();
        assertEquals("entfernung", PreferenceManager.getDefaultSharedPreferences(activity).getString("sortierung", ""));
        assertEquals(List.of(102, 101, 103), TestHost.listedIds(activity));

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        TestHost.idle();
        assertEquals("preis", PreferenceManager.getDefaultSharedPreferences(activity).getString("sortierung", ""));
        assertEquals(List.of(103, 101, 102), TestHost.listedIds(activity));
    }

    @Test
    public void distanceOrderFollowsTheSearchedPlaceNotTheDevice() {
        // the device is in Potsdam, the search is for Berlin: the list is ordered by the distance it shows
        TestHost.giveLocation(52.3906, 13.0645);
        activeSearchFor("Berlin");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("sortierung", "entfernung").commit();
        MainActivity activity = TestHost.start(MainActivity.class);
        TestHost.waitForRefreshAfter(activity, null);
        assertEquals(List.of(102, 101, 103), TestHost.listedIds(activity));
    }

    private static void activeSearchFor(String place) {
        App app = (App) RuntimeEnvironment.getApplication();
        app.activeSearch.location = place;
        app.saveSearch(app.activeSearch, app.activeSearch.id);
    }

    @Test
    public void refreshActionLoadsTheListAgain() {
        MainActivity activity = startInBerlin();
        int requests = TestHost.server.received("/s/").size();

        BaseActivity.RefreshTask first = activity.refreshTask;
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_frame_loading).getVisibility());
        TestHost.waitForRefreshAfter(activity, first);
        assertEquals(requests + 1, TestHost.server.received("/s/").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_frame).getVisibility());
    }

    @Test
    public void pullToRefreshLoadsTheListAgainAfterTheListWasPausedAndResumed() {
        TestHost.giveLocation(52.5200, 13.4050);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestHost.waitForRefreshAfter(activity, null);
        // loaded a minute ago: still fresh, so the resume keeps the list
        App.lastLoadTime = System.currentTimeMillis() - 60000;
        controller.pause().resume();
        TestHost.idle();
        int requests = TestHost.server.received("/s/").size();

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        long now = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // the layout calls its listener when the spinner's animation ends, a frame that Robolectric does not draw
        StationListFragment fragment = (StationListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        BaseActivity.RefreshTask before = activity.refreshTask;
        fragment.refreshListener.onRefresh();
        // a pull keeps the list on screen while it loads
        assertEquals(View.GONE, activity.findViewById(R.id.content_frame_loading).getVisibility());
        TestHost.waitForRefreshAfter(activity, before);
        assertEquals(requests + 1, TestHost.server.received("/s/").size());
        assertNotEquals(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals(List.of(103, 101, 102), TestHost.listedIds(activity));
    }

    @Test
    public void milesWhenTheLengthUnitSaysSo() {
        MainActivity activity = startInBerlin();
        // the settings screen writes the preference while the list runs
        System.gc();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("length_unit", "mile").commit();
        BaseActivity.RefreshTask before = activity.refreshTask;
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        TestHost.waitForRefreshAfter(activity, before);

        String radius = TestHost.server.received("/s/").get(TestHost.server.received("/s/").size() - 1).query.get("e");
        // the search's 5 miles are asked for in km, so the Aral 6.9 km away comes in
        assertEquals("8.047", radius);
        assertEquals(List.of(103, 101, 102, 104), TestHost.listedIds(activity));
        ListView list = list(activity);
        Station first = (Station) list.getAdapter().getItem(0);
        assertEquals(String.format(Locale.getDefault(), "%.1f mi", first.searchDistance / 1.609344), text(list.getChildAt(0), R.id.entf));
        assertTrue(((TextView) activity.findViewById(R.id.active_search_desc)).getText().toString().contains("5 mi"));
    }

    @Test
    public void rowTapOpensTheStationsDetail() {
        MainActivity activity = startInBerlin();
        list(activity).getChildAt(1).findViewById(R.id.tankstelle).performClick();
        TestHost.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StationFragment);
        assertEquals(4, App.fragmentId);
        assertEquals("Aral", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void longPressOpensTheStationsMenu() {
        MainActivity activity = startInBerlin();
        View row = list(activity).getChildAt(1);
        assertTrue(row.findViewById(R.id.tankstelle).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("Aral, Invalidenstr. 12", shadowOf(menu).getTitle().toString());
        ListAdapter options = menu.getListView().getAdapter();
        assertEquals(List.of("detail", "favorite_add", "navigate", "changes", "chart"),
                List.of(options.getItem(0), options.getItem(1), options.getItem(2), options.getItem(3), options.getItem(4)));

        shadowOf(menu).clickOnItem(0);
        TestHost.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StationFragment);
        assertEquals("Aral", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }
}
