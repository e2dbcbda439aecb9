package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StationMapTest {
    private final Locale locale = Locale.getDefault();
    private MainActivity activity;
    private StationMapFragment fragment;
    private GoogleMap map;

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The app starts in Berlin and lists its stations; the action bar's map item opens the map. */
    private void openMap() {
        TestHost.giveLocation(52.5200, 13.4050);
        activity = TestHost.start(MainActivity.class);
        TestHost.waitFor(() -> App.dataLoaded);
        App.mapStations = null;
        shadowOf(activity).clickMenuItem(R.id.action_map);
        TestHost.idle();
        fragment = (StationMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.getMapAsync(m -> map = m);
        TestHost.waitFor(() -> map != null && App.mapStations != null);
    }

    /** The map searches of the stand-in server so far. */
    private static List<StandInServer.Request> mapSearches() {
        List<StandInServer.Request> result = new ArrayList<>();
        for (StandInServer.Request request : TestHost.server.received("/s/")) {
            if ("map".equals(request.query.get("st"))) {
                result.add(request);
            }
        }
        return result;
    }

    private int refreshStarts() {
        int count = 0;
        for (FirebaseAnalytics.Event event : new ArrayList<>(activity.app.analytics.events)) {
            count += event.name.equals("refresh_start") ? 1 : 0;
        }
        return count;
    }

    /** Taps the map's zoom control "+" or "-" (a camera move the app reloads after). */
    private void zoom(String label) {
        ViewGroup mapView = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.map_wrapper)).getChildAt(0);
        ViewGroup controls = (ViewGroup) mapView.getChildAt(0);
        for (int i = 0; i < controls.getChildCount(); i++) {
            Button button = (Button) controls.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                button.performClick();
            }
        }
    }

    /** The reload that the last camera move brings, once the debounce has passed. */
    private void awaitReload() {
        App.mapStations = null;
        TestHost.waitFor(() -> App.mapStations != null);
    }

    private static Set<LatLng> positions(List<Marker> markers) {
        Set<LatLng> result = new HashSet<>();
        for (Marker marker : markers) {
            result.add(marker.getPosition());
        }
        return result;
    }

    @Test
    public void mapShowsAMarkerForEachStationOfTheAreaAroundTheLocation() {
        openMap();
        // the stand-in's stations within the map's first view of 5 km around Berlin's centre
        Set<LatLng> expected = new HashSet<>();
        expected.add(new LatLng(52.5301, 13.3844));
        expected.add(new LatLng(52.5219, 13.4132));
        expected.add(new LatLng(52.4995, 13.431));
        assertEquals(expected, positions(map.getMarkers()));
    }

    @Test
    public void theVisibleBoundsAreSentWithDotDecimalsAndNoCountryUnderAnyLocale() {
        Locale.setDefault(Locale.GERMANY);
        openMap();
        StandInServer.Request request = mapSearches().get(mapSearches().size() - 1);
        // "swLat,swLon neLat,neLon" with five decimals and a dot, around the device's location
        String bounds = request.query.get("bounds");
        assertTrue(bounds, bounds.matches("\\d+\\.\\d{5},\\d+\\.\\d{5} \\d+\\.\\d{5},\\d+\\.\\d{5}"));
        String[] corners = bounds.split("[ ,]");
        assertTrue(bounds, Double.parseDouble(corners[0]) < 52.52 && 52.52 < Double.parseDouble(corners[2]));
        assertTrue(bounds, Double.parseDouble(corners[1]) < 13.405 && 13.405 < Double.parseDouble(corners[3]));
        // a map search names no country and no place: the search text is not sent as the country
        assertEquals("", request.query.get("c"));
        assertFalse(request.query.containsKey("s"));
        assertEquals("0.000", request.query.get("e"));
    }

    @Test
    public void aCameraMoveReloadsOnlyOnceAfterItSettlesForHalfASecond() {
        openMap();
        int searches = mapSearches().size();
        int starts = refreshStarts();
        zoom("+");
        zoom("+");
        // nothing is loaded while the camera may still move
        assertEquals(starts, refreshStarts());
        awaitReload();
        assertEquals(searches + 1, mapSearches().size());
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        assertEquals(String.format(Locale.US, "%.5f,%.5f %.5f,%.5f", visible.southwest.latitude,
                visible.southwest.longitude, visible.northeast.latitude, visible.northeast.longitude),
                mapSearches().get(searches).query.get("bounds"));
    }

    @Test
    public void anAreaOutsideTheSearchAreaEmptiesTheMapAndWarnsAtTheNextMove() {
        openMap();
        String warning = activity.getString(R.string.out_of_search_area);
        // two steps out: about 40 km across, more than the server searches
        zoom("-");
        zoom("-");
        awaitReload();
        assertTrue(map.getMarkers().isEmpty());
        assertFalse(ShadowToast.showedToast(warning));
        zoom("+");
        awaitReload();
        assertTrue(ShadowToast.showedToast(warning));
        assertFalse(App.outOfSearchArea);
        assertFalse(map.getMarkers().isEmpty());
    }

    @Test
    public void theFavouritesFilterLeavesTheFavouriteWhoseTapOpensItsDetail() {
        openMap();
        Station favourite = App.mapStations.get(App.mapStations.size() - 1);
        activity.prefs.edit().putString("favoriten", String.valueOf(favourite.stationId)).commit();
        fragment.getView().findViewById(R.id.favoriten_button).performClick();
        List<Marker> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals(new LatLng(favourite.latitude, favourite.longitude), markers.get(0).getPosition());

        assertTrue(map.performMarkerClick(markers.get(0)));
        TestHost.idle();
        View detail = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(favourite.getTitle(), ((TextView) detail.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theLegendShowsEachPriceClassInTheChosenMarkerColours() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("map_markers_color", "strong").commit();
        openMap();
        fragment.getView().findViewById(R.id.legend_button).performClick();
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(legend.isShowing());
        int[] images = {R.id.img_cheapest, R.id.img_moderate, R.id.img_above_average, R.id.img_expensive, R.id.img_closed};
        String[] classes = {"cheap", "moderate", "above_median", "expensive", "closed"};
        for (int i = 0; i < images.length; i++) {
            GradientDrawable dot = (GradientDrawable) ((ImageView) legend.findViewById(images[i])).getDrawable();
            assertEquals(classes[i], activity.app.getMarkerColor(classes[i]), dot.getColor().getDefaultColor());
        }
    }
}
