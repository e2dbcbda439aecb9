package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;

import androidx.car.app.model.CarColor;
import androidx.car.app.model.ForegroundCarColorSpan;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.Item;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.PlaceListMapTemplate;
import androidx.car.app.model.Row;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarSettingsTest extends CarTestBase {

    /** The car is connected at the location, its search is loaded; the nearby list and then its settings are open. */
    private GridTemplate openSettings() {
        CarHost.phoneAppRan(52.5200, 13.4050);
        car = CarHost.connect();
        car.refreshed();
        car.clickRow(0);
        car.click(((PlaceListMapTemplate) car.shown()).getActionStrip().getActions().get(1).getOnClickDelegate());
        assertTrue(car.top() instanceof CarSettingsScreen);
        return car.shown();
    }

    private static GridItem item(GridTemplate settings, int index) {
        return (GridItem) settings.getSingleList().getItems().get(index);
    }

    private static List<String> texts(GridTemplate settings) {
        List<String> texts = new ArrayList<>();
        for (Item item : settings.getSingleList().getItems()) {
            texts.add(((GridItem) item).getTitle() + ": " + ((GridItem) item).getText());
        }
        return texts;
    }

    private static SearchFilter carSearch() {
        return (SearchFilter) ((App) RuntimeEnvironment.getApplication()).getSearches("car").get(0);
    }

    private static StandInServer.Request lastSearch() {
        List<StandInServer.Request> searches = TestHost.server.received("/s/");
        return searches.get(searches.size() - 1);
    }

    @Test
    public void fuelAndRadiusChosenInTheSettingsAreSavedAndTheListFollows() {
        GridTemplate settings = openSettings();
        assertEquals(List.of("Fuel: Super E5", "Radius: 5 km", "Open only: Yes", "Coloured prices: No"), texts(settings));

        car.click(item(settings, 0).getOnClickDelegate());
        ListTemplate fuels = car.shown();
        assertEquals("Diesel", ((Row) fuels.getSingleList().getItems().get(2)).getTitle().toString());
        car.select(fuels.getSingleList(), 2);
        car.click(item(car.shown(), 1).getOnClickDelegate());
        ListTemplate radii = car.shown();
        assertEquals("10 km", ((Row) radii.getSingleList().getItems().get(5)).getTitle().toString());
        car.select(radii.getSingleList(), 5);
        assertEquals(List.of("Fuel: Diesel", "Radius: 10 km", "Open only: Yes", "Coloured prices: No"), texts(car.shown()));
        assertEquals(3, (int) carSearch().fuelType);
        assertEquals(10, (int) carSearch().distance);

        car.back();
        car.refreshed();
        assertEquals("3", lastSearch().query.get("so"));
        assertEquals("10.000", lastSearch().query.get("e"));
        PlaceListMapTemplate list = car.shown();
        assertEquals("Diesel · Nearby", list.getTitle().toString());
        // the Diesel prices, by price (the same price: the nearer first); stations that may be closed now aside
        List<String> rows = new ArrayList<>();
        for (Item row : list.getItemList().getItems()) {
            rows.add(((Row) row).getTitle() + " " + ((Row) row).getTexts().get(0));
        }
        int aral = rows.indexOf("Aral · Berlin 1.649 € · -");
        assertTrue(rows.toString(), aral >= 0 && rows.indexOf("TotalEnergies · Berlin 1.649 € · -") == aral + 1);
    }

    @Test
    public void openOnlyAndColouredPricesAreSavedAndTheListFollowsAtTheNextRefresh() {
        GridTemplate settings = openSettings();
        car.click(item(settings, 2).getOnClickDelegate());
        car.click(item(car.shown(), 3).getOnClickDelegate());
        assertEquals(List.of("Fuel: Super E5", "Radius: 5 km", "Open only: No", "Coloured prices: Yes"), texts(car.shown()));
        assertFalse(carSearch().openOnly);

        car.back();
        car.contentRefresh(((PlaceListMapTemplate) car.shown()).getOnContentRefreshDelegate());
        car.refreshed();
        assertNull(lastSearch().query.get("o"));
        // all three stations within 5 km, open or not, by price: the cheapest green, the dearest red
        PlaceListMapTemplate list = car.shown();
        List<String> colours = new ArrayList<>();
        for (Item item : list.getItemList().getItems()) {
            Row row = (Row) item;
            Spanned price = (Spanned) row.getTexts().get(0).toCharSequence();
            ForegroundCarColorSpan[] spans = price.getSpans(0, price.length(), ForegroundCarColorSpan.class);
            colours.add(row.getTitle() + " " + (spans.length == 1 ? spans[0].getColor() : null));
        }
        assertEquals(List.of("TotalEnergies · Berlin " + CarColor.GREEN, "Aral · Berlin " + CarColor.BLUE, "Shell · Berlin " + CarColor.RED), colours);
    }
}
