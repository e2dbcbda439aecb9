package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The current location: LocationService takes the device's fixes without Google Play services. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Location allowed and the providers on, but no fix yet; the service is bound as Android binds it. */
    private static void locationOnWithoutFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private static Location fix(String provider, double lat, double lon, float accuracy, long ageMs) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis() - ageMs);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void aFixAfterTheStartListsTheStationsNearIt() {
        locationOnWithoutFix();
        TestHost.bindLocationService();
        MainActivity activity = TestHost.start(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_frame_loading).getVisibility());
        assertEquals(activity.getString(R.string.location_wait_message),
                ((TextView) activity.findViewById(R.id.content_frame_loading_text)).getText().toString());

        shadowOf(locationManager()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 52.3906, 13.0645, 20, 0));
        TestHost.waitForRefreshAfter(activity, null);
        assertEquals(52.3906, App.userLocation.getLatitude(), 1e-9);
        assertEquals(List.of(106), TestHost.listedIds(activity));
    }

    @Test
    public void oldAndCoarseFixesAreNotUsedAndANetworkFixIs() {
        locationOnWithoutFix();
        // the last fix the device knows is two hours old
        shadowOf(locationManager()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.2082, 16.3738, 20, 2 * 3600 * 1000));
        TestHost.bindLocationService();
        MainActivity activity = TestHost.start(MainActivity.class);
        assertNull(App.userLocation);

        // GPS fixes of 500 m and worse are dropped
        shadowOf(locationManager()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 52.52, 13.405, 800, 0));
        TestHost.idle();
        assertNull(App.userLocation);

        // network fixes count up to 3500 m
        shadowOf(locationManager()).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 52.3906, 13.0645, 1200, 0));
        TestHost.waitForRefreshAfter(activity, null);
        assertEquals(LocationManager.NETWORK_PROVIDER, App.userLocation.getProvider());
        assertEquals(List.of(106), TestHost.listedIds(activity));
    }
}
