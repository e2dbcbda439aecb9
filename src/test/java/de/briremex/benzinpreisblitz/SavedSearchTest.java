package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Saved searches: the search editor, the list of searches and the active-search bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SavedSearchTest.HostGeocoder.class)
public class SavedSearchTest {

    /** The device's geocoder: its answer for any point. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static List<Address> answer = List.of();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    @Before
    public void geocoderKnowsNothing() {
        HostGeocoder.answer = List.of();
    }

    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static MainActivity startAt(double lat, double lon) {
        TestHost.giveLocation(lat, lon);
        MainActivity activity = TestHost.start(MainActivity.class);
        TestHost.waitForRefreshAfter(activity, null);
        return activity;
    }

    private static Map<String, String> lastQuery() {
        List<standin.server.StandInServer.Request> requests = TestHost.server.received("/s/");
        return requests.get(requests.size() - 1).query;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void chooseInDialog(int index) {
        shadowOf(latestDialog()).clickOnItem(index);
        TestHost.idle();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        TestHost.idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Saves the search and answers the note on starred fuels; the list then loads. */
    private static void save(MainActivity activity) {
        BaseActivity.RefreshTask before = activity.refreshTask;
        click(activity, R.id.search_edit_save_button);
        assertEquals(activity.getString(R.string.star_info_title), shadowOf(latestDialog()).getTitle().toString());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        TestHost.waitForRefreshAfter(activity, before);
    }

    @Test
    public void aNewSearchForAPlaceWithItsFiltersBecomesTheActiveSearch() {
        MainActivity activity = startAt(52.5200, 13.4050);
        click(activity, R.id.active_search_desc);
        assertTrue(shown(activity) instanceof SearchListFragment);
        click(activity, R.id.searchlist_new);
        assertTrue(shown(activity) instanceof SearchEditFragment);
        // the new search's fuel is fitted to the country's fuels
        assertEquals("Super E5*", text(activity, R.id.search_edit_fuel));

        click(activity, R.id.search_edit_address);
        ((TextView) activity.findViewById(R.id.search_edit_address)).setText("Wien");
        click(activity, R.id.search_edit_country);
        chooseInDialog(1);
        assertEquals("Austria", text(activity, R.id.search_edit_country));
        click(activity, R.id.search_edit_fuel);
        chooseInDialog(1);
        assertEquals("Diesel*", text(activity, R.id.search_edit_fuel));
        click(activity, R.id.search_edit_distance);
        chooseInDialog(5);
        assertEquals("10 km", text(activity, R.id.search_edit_distance));
        click(activity, R.id.search_edit_brands);
        chooseInDialog(4);
        chooseInDialog(9);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals("BP, Shell", text(activity, R.id.search_edit_brands));
        click(activity, R.id.search_edit_open_only);
        save(activity);

        Map<String, String> query = lastQuery();
        assertEquals("Wien", query.get("s"));
        assertEquals("at", query.get("c"));
        assertEquals("3", query.get("so"));
        assertEquals("10.000", query.get("e"));
        assertEquals("BP,Shell", query.get("brands"));
        assertEquals("1", query.get("o"));
        // a new search is public-only
        assertEquals("1", query.get("pu"));
        assertNull(query.get("pay"));

        assertTrue(shown(activity) instanceof StationListFragment);
        assertEquals(List.of(201, 203), TestHost.listedIds(activity));
        assertEquals(2, app().getSearches("location").size());
        assertEquals(app().activeSearch.id.intValue(), app().preferences.getInt("active_search_id", -1));
        assertEquals("Diesel, AT, Wien, 10 km, BP, Shell, open only", text(activity, R.id.active_search_desc));
    }

    @Test
    public void aCountryWithoutItsOwnFuelListOffersTheDefaultFuels() {
        MainActivity activity = startAt(52.5200, 13.4050);
        click(activity, R.id.active_search_edit);
        click(activity, R.id.search_edit_country);
        chooseInDialog(2);
        assertEquals("Switzerland", text(activity, R.id.search_edit_country));
        click(activity, R.id.search_edit_fuel);
        assertEquals(App.fuelTypesByCountry.get("default").length, latestDialog().getListView().getAdapter().getCount());
    }

    @Test
    public void theBarsEditIconEditsTheActiveSearch() {
        MainActivity activity = startAt(52.5200, 13.4050);
        Integer id = app().activeSearch.id;
        click(activity, R.id.active_search_edit);
        assertTrue(shown(activity) instanceof SearchEditFragment);
        assertEquals(activity.getString(R.string.aktueller_standort), text(activity, R.id.search_edit_address));

        click(activity, R.id.search_edit_ryd_only);
        save(activity);

        assertEquals("33", lastQuery().get("pay"));
        assertEquals("52.52000", lastQuery().get("lat"));
        assertEquals(List.of(102), TestHost.listedIds(activity));
        List<SearchFilter> searches = app().getSearches("location");
        assertEquals(1, searches.size());
        assertEquals(id, searches.get(0).id);
        assertTrue(searches.get(0).rydOnly);
    }

    @Test
    public void aPlaceThatCannotBeFoundShowsTheGeocodeFailedDialog() {
        MainActivity activity = startAt(52.5200, 13.4050);
        click(activity, R.id.active_search_edit);
        click(activity, R.id.search_edit_address);
        ((TextView) activity.findViewById(R.id.search_edit_address)).setText("Atlantis");
        save(activity);

        assertEquals(activity.getString(R.string.geocode_fail_title), shadowOf(latestDialog()).getTitle().toString());
        assertTrue(shown(activity) instanceof SearchEditFragment);
        // the list stays out of reach until a search finds its place
        activity.selectFragment(1, true, false);
        TestHost.idle();
        assertTrue(shown(activity) instanceof SearchEditFragment);

        click(activity, R.id.search_edit_address);
        ((TextView) activity.findViewById(R.id.search_edit_address)).setText("Berlin");
        save(activity);
        assertTrue(shown(activity) instanceof StationListFragment);
        assertEquals(List.of(103, 101, 102), TestHost.listedIds(activity));
    }

    @Test
    public void aCurrentLocationSearchTakesItsCountryFromTheGeocoder() {
        Address vienna = new Address(Locale.GERMANY);
        vienna.setCountryCode("AT");
        vienna.setLatitude(48.2082);
        vienna.setLongitude(16.3738);
        HostGeocoder.answer = List.of(vienna);
        // the first search is German, so nothing is listed in Vienna
        MainActivity activity = startAt(48.2082, 16.3738);
        assertEquals(List.of(), TestHost.listedIds(activity));
        assertEquals(activity.getString(R.string.keine_treffer), text(activity, R.id.list_hinweis));

        click(activity, R.id.active_search_desc);
        click(activity, R.id.searchlist_new);
        assertTrue(((RadioButton) activity.findViewById(R.id.search_edit_search_type_location)).isChecked());
        TestHost.waitFor(() -> text(activity, R.id.search_edit_country).equals("Austria"));
        save(activity);

        assertEquals("at", lastQuery().get("c"));
        assertEquals(List.of(202, 201, 203), TestHost.listedIds(activity));
    }

    /** A second saved search: Diesel in Vienna. */
    private static Integer saveViennaSearch() {
        return app().saveSearch(new SearchFilter(-1, "at", 3, 5, "Wien", "", false, false, false, "", "location",
                new ArrayList<String>(), "preis"), -1);
    }

    @Test
    public void selectingASearchMakesItActiveAndTheListFollows() {
        Integer vienna = saveViennaSearch();
        MainActivity activity = startAt(52.5200, 13.4050);
        click(activity, R.id.active_search_desc);
        ListView searches = activity.findViewById(R.id.searchlist_listview);
        assertEquals(2, searches.getAdapter().getCount());

        BaseActivity.RefreshTask before = activity.refreshTask;
        searches.getChildAt(1).findViewById(R.id.search_description).performClick();
        TestHost.waitForRefreshAfter(activity, before);
        assertEquals(vienna, app().activeSearch.id);
        assertEquals(vienna.intValue(), app().preferences.getInt("active_search_id", -1));
        assertEquals("Wien", lastQuery().get("s"));

        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        TestHost.idle();
        assertTrue(shown(activity) instanceof StationListFragment);
        assertEquals(List.of(201, 202, 203), TestHost.listedIds(activity));
        assertEquals("Diesel, AT, Wien, 5 km", text(activity, R.id.active_search_desc));
    }

    @Test
    public void deletingSearchesKeepsTheLastOneAndMovesTheActiveOneOn() {
        Integer vienna = saveViennaSearch();
        MainActivity activity = startAt(52.5200, 13.4050);
        click(activity, R.id.active_search_desc);
        ListView searches = activity.findViewById(R.id.searchlist_listview);

        // the active search goes: the other one takes its place
        searches.getChildAt(0).findViewById(R.id.search_del).performClick();
        TestHost.idle();
        assertEquals(1, searches.getAdapter().getCount());
        assertEquals(vienna, app().activeSearch.id);
        assertEquals(vienna, ((SearchFilter) app().getSearches("location").get(0)).id);

        // the last one stays
        searches.getChildAt(0).findViewById(R.id.search_del).performClick();
        TestHost.idle();
        assertEquals(activity.getString(R.string.searchlist_cannot_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, searches.getAdapter().getCount());
        assertFalse(app().getSearches("location").isEmpty());
    }
}
