package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ListView startAtTheList() {
        TestHost.giveLocation(52.5200, 13.4050);
        MainActivity activity = TestHost.start(MainActivity.class);
        TestHost.waitFor(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return activity.findViewById(R.id.list);
    }

    /** Long-presses a row of the list (a finger held on it) and returns the options menu it opens. */
    private static AlertDialog menuOf(ListView list, int position) {
        list.setSelection(position);
        TestHost.idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        View window = row.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TestHost.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String option(AlertDialog menu, int position) {
        View row = menu.getListView().getAdapter().getView(position, null, menu.getListView());
        return ((TextView) row.findViewById(R.id.desc)).getText().toString();
    }

    /** Opens a drawer row as a tap on it does. */
    private static void openDrawerRow(MainActivity activity, int row) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        TestHost.idle();
    }

    /** Waits for a search that asks for these favourites by id and for its answer. */
    private static void waitForSearchWithIds(String ids) {
        TestHost.waitFor(() -> {
            for (StandInServer.Request request : TestHost.server.received("/s/")) {
                if (ids.equals(request.query.get("ids"))) {
                    return App.listJson.contains("\"favorites\":[{");
                }
            }
            return false;
        });
    }

    @Test
    public void aStationStarredFromTheListIsLoadedByIdAndListedAmongTheFavourites() {
        ListView list = startAtTheList();
        MainActivity activity = (MainActivity) list.getContext();
        Station station = (Station) list.getAdapter().getItem(0);

        AlertDialog menu = menuOf(list, 0);
        assertEquals("Add to favourites", option(menu, 1));
        shadowOf(menu).clickOnItem(1);
        assertEquals(String.valueOf(station.stationId), prefs().getString("favoriten", ""));

        // the app asks the server for it by id (silently, in the background)
        waitForSearchWithIds(String.valueOf(station.stationId));
        openDrawerRow(activity, 3);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoritesFragment);
        ListView favourites = activity.findViewById(R.id.list);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals(station.stationId, ((Station) favourites.getAdapter().getItem(0)).stationId);

        // the favourite's own menu takes it off again
        menu = menuOf(favourites, 0);
        assertEquals("Remove from favourites", option(menu, 1));
        shadowOf(menu).clickOnItem(1);
        assertEquals("", prefs().getString("favoriten", ""));
    }

    @Test
    public void aStationStarredOnItsDetailPageIsAmongTheFavourites() {
        ListView list = startAtTheList();
        MainActivity activity = (MainActivity) list.getContext();
        Station station = (Station) list.getAdapter().getItem(1);

        // a tap on the row opens its detail page; its star keeps it
        list.getAdapter().getView(1, null, list).findViewById(R.id.tankstelle).performClick();
        TestHost.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StationFragment);
        activity.findViewById(R.id.favorit).performClick();
        assertEquals(String.valueOf(station.stationId), prefs().getString("favoriten", ""));
        assertEquals(activity.getString(R.string.favorit_add), ShadowToast.getTextOfLatestToast());

        waitForSearchWithIds(String.valueOf(station.stationId));
        activity.onBackPressed();
        TestHost.idle();
        openDrawerRow(activity, 3);
        ListView favourites = activity.findViewById(R.id.list);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals(station.stationId, ((Station) favourites.getAdapter().getItem(0)).stationId);
    }

    @Test
    public void aFullListOfAHundredTakesNoMoreButAStationCanAlwaysBeRemoved() {
        StringBuilder hundred = new StringBuilder();
        for (int id = 1; id < 100; id++) {
            hundred.append(id).append(',');
        }
        prefs().edit().putString("favoriten", hundred + "101").commit();
        ListView list = startAtTheList();
        int row101 = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Station) list.getAdapter().getItem(i)).stationId == 101) {
                row101 = i;
            }
        }
        int other = row101 == 0 ? 1 : 0;

        AlertDialog menu = menuOf(list, other);
        assertEquals("Add to favourites", option(menu, 1));
        shadowOf(menu).clickOnItem(1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.favorit_limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(hundred + "101", prefs().getString("favoriten", ""));

        menu = menuOf(list, row101);
        assertEquals("Remove from favourites", option(menu, 1));
        shadowOf(menu).clickOnItem(1);
        assertEquals(hundred.substring(0, hundred.length() - 1), prefs().getString("favoriten", ""));
    }

    @Test
    public void theFavouritesScreenTellsNoneSavedFromNoneLoaded() {
        ListView list = startAtTheList();
        MainActivity activity = (MainActivity) list.getContext();
        openDrawerRow(activity, 3);
        TextView hint = activity.findViewById(R.id.list_hinweis);
        assertEquals(activity.getString(R.string.keine_favoriten), hint.getText().toString());

        // a favourite the server does not know
        prefs().edit().putString("favoriten", "999").commit();
        openDrawerRow(activity, 1);
        openDrawerRow(activity, 3);
        hint = activity.findViewById(R.id.list_hinweis);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(activity.getString(R.string.keine_favoriten_fail), hint.getText().toString());
    }
}
