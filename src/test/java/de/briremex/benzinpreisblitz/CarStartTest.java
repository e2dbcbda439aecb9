package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;

import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.PlaceListMapTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.testing.TestCarContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarStartTest extends CarTestBase {

    @Test
    public void carStartsOnTheCategoriesAndLoadsTheCarSearchsStations() {
        CarHost.phoneAppRan(52.5200, 13.4050);
        car = CarHost.connect();

        assertTrue(car.top() instanceof CategoryListMapScreen);
        PlaceListMapTemplate categories = car.shown();
        assertEquals("Nearby", ((Row) categories.getItemList().getItems().get(0)).getTitle().toString());
        assertEquals("Favourites", ((Row) categories.getItemList().getItems().get(1)).getTitle().toString());
        // onCreate bound the location service, created the car search (open stations, 5 km) and
        // loaded its stations at the location
        car.refreshed();
        assertNotNull(car.service.locationService);
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(1, app.getSearches("car").size());
        List<StandInServer.Request> searches = TestHost.server.received("/s/");
        StandInServer.Request request = searches.get(searches.size() - 1);
        assertEquals("car", request.query.get("st"));
        assertEquals("52.52000", request.query.get("lat"));
        assertEquals("5.000", request.query.get("e"));
        assertEquals("1", request.query.get("o"));
        assertTrue(App.loadStations("car", 1).size() >= 2);
    }

    /** The geocoder names a place without a country, as at sea: the car search keeps its country. */
    @Test
    @Config(shadows = SavedSearchTest.HostGeocoder.class)
    public void carLoadsItsStationsWhereTheGeocoderGivesNoCountry() {
        SavedSearchTest.HostGeocoder.answer = List.of(new Address(Locale.GERMANY));
        CarHost.phoneAppRan(52.5200, 13.4050);
        car = CarHost.connect();

        car.refreshed();
        assertTrue(App.loadStations("car", 1).size() >= 2);
    }

    /**
     * The way to the categories: without ad-free the premium screen, whose button opens the store
     * on the phone; ad-free before the phone app's first start the setup screen, whose button
     * opens it; without location permission the permission screen above the categories.
     */
    @Test
    public void firstScreenAsksForAdFreeThenTheFirstStartThenLocationPermission() {
        Application phone = RuntimeEnvironment.getApplication();
        TestHost.bindLocationService();
        car = CarHost.connect();
        assertTrue(car.top() instanceof PremiumScreen);
        car.click(((MessageTemplate) car.shown()).getActions().get(0).getOnClickDelegate());
        Intent store = shadowOf(phone).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        car.stop();

        Robolectric.buildActivity(StoreActivity.class, store).setup().get().enableAdFree(false, null);
        car = CarHost.connect();
        assertTrue(car.top() instanceof CarSetupScreen);
        car.click(((MessageTemplate) car.shown()).getActions().get(0).getOnClickDelegate());
        assertEquals(MainActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        car.stop();

        // the phone app's start checks the purchase again and enables ad-free as for a valid promotion code
        TestHost.start(MainActivity.class).enableAdFree(false, null);
        car = CarHost.connect();
        assertTrue(car.top() instanceof LocationPermissionScreen);
        car.click(((MessageTemplate) car.shown()).getActions().get(0).getOnClickDelegate());
        TestCarContext.PermissionRequestInfo asked = car.carContext.getLastPermissionRequestInfo();
        assertEquals(Arrays.asList(App.locationPermissions), asked.getPermissionsRequested());
        shadowOf(phone).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        asked.getListener().onRequestPermissionsResult(asked.getPermissionsRequested(), Collections.emptyList());
        TestHost.idle();
        assertTrue(car.top() instanceof CategoryListMapScreen);
    }
}
