package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.car.app.CarContext;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.Item;
import androidx.car.app.model.PaneTemplate;
import androidx.car.app.model.PlaceListMapTemplate;
import androidx.car.app.model.Row;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarListTest extends CarTestBase {

    /**
     * The phone app has run at the location and is ad-free; the car search of an earlier drive
     * (Super E5, 25 km, open or not, by price) is saved; the car connects and loads its stations.
     */
    private void drive() {
        CarHost.phoneAppRan(52.47, 13.25);
        App app = (App) RuntimeEnvironment.getApplication();
        app.saveSearch(new SearchFilter(-1, "de", 1, 25, "", "", true, false, false, "Android Auto Search 1", "car", null, "preis"), -1);
        car = CarHost.connect();
        car.refreshed();
    }

    private static StandInServer.Request last(List<StandInServer.Request> requests) {
        return requests.get(requests.size() - 1);
    }

    private static List<String> titles(List<Item> rows) {
        List<String> titles = new ArrayList<>();
        for (Item row : rows) {
            titles.add(((Row) row).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void nearbyListsTheCheapestStationsWithinTheHostsLimitAndOpensTheirDetail() {
        drive();
        car.clickRow(0);

        assertTrue(car.top() instanceof CarListScreen);
        PlaceListMapTemplate list = car.shown();
        // six stations within 25 km; the host's place-list limit (6) leaves five rows, by E5 price
        // (102 and 106 cost the same, the nearer first), so the dearest one (104) is left out
        assertEquals(List.of("Star · Berlin", "TotalEnergies · Berlin", "Aral · Berlin", "Shell · Berlin", "Shell · Potsdam"),
                titles(list.getItemList().getItems()));

        car.clickRow(2);
        assertTrue(car.top() instanceof StationDetailScreen);
        PaneTemplate detail = car.shown();
        List<Row> rows = detail.getPane().getRows();
        assertEquals("Super E5 1.789 € · Super E10 1.729 € · Diesel 1.649 € · SuperPlus 1.919 €", rows.get(0).getTexts().get(0).toString());
        assertEquals("Open 24 hours", rows.get(1).getTexts().get(0).toString());
        List<Action> actions = detail.getPane().getActions();
        car.click(actions.get(0).getOnClickDelegate());
        car.click(actions.get(1).getOnClickDelegate());
        List<Intent> started = car.carContext.getStartCarAppIntents();
        assertEquals(CarContext.ACTION_NAVIGATE, started.get(0).getAction());
        assertEquals("geo:0,0?q=52.5301,13.3844(Aral)", started.get(0).getData().toString());
        assertEquals(Intent.ACTION_DIAL, started.get(1).getAction());
        assertEquals("tel:%2B4930123456", started.get(1).getData().toString());
    }

    @Test
    public void theStarMakesTheStationAFavouriteThatTheFavouritesRowLists() {
        drive();
        car.clickRow(0);
        car.clickRow(1);
        PaneTemplate detail = car.shown();
        car.click(detail.getActionStrip().getActions().get(0).getOnClickDelegate());

        // the star is filled and the car search is loaded again with the favourite
        assertEquals(CarColor.YELLOW, ((PaneTemplate) car.shown()).getActionStrip().getActions().get(0).getIcon().getTint());
        assertEquals("103", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("favoriten", ""));
        car.refreshed();
        assertEquals("103", last(TestHost.server.received("/s/")).query.get("ids"));
        car.back();
        car.back();

        car.clickRow(1);
        PlaceListMapTemplate favourites = car.shown();
        assertEquals(List.of("TotalEnergies · Berlin"), titles(favourites.getItemList().getItems()));
    }

    /** The list screen's pollers running now. */
    private static long pollers() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().endsWith("CarListScreen$GeoFenceCarList"))).count();
    }

    @Test
    public void aRebuiltListKeepsOnePollerAndALeftOneNone() throws InterruptedException {
        drive();
        car.clickRow(0);
        car.click(((PlaceListMapTemplate) car.shown()).getActionStrip().getActions().get(0).getOnClickDelegate());
        car.click(((PlaceListMapTemplate) car.shown()).getActionStrip().getActions().get(0).getOnClickDelegate());
        Thread.sleep(500);
        assertEquals(1, pollers());
        car.back();
        TestHost.waitFor(() -> pollers() == 0);
    }

    @Test
    public void theSortActionOrdersTheListByDistanceAndSavesTheOrder() {
        drive();
        car.clickRow(0);
        car.click(((PlaceListMapTemplate) car.shown()).getActionStrip().getActions().get(0).getOnClickDelegate());

        PlaceListMapTemplate list = car.shown();
        assertEquals(List.of("Aral · Berlin", "Star · Berlin", "Aral · Berlin", "Shell · Berlin", "TotalEnergies · Berlin"),
                titles(list.getItemList().getItems()));
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("entfernung", ((SearchFilter) app.getSearches("car").get(0)).order);
    }
}
