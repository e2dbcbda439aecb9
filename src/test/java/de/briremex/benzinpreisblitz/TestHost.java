package de.briremex.benzinpreisblitz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The host's part for the tests and the start command: the stand-in server, the device's location
 * and Android's binding of the location service. Call startServer() from @BeforeClass, before
 * Robolectric creates App, which reads the server setting.
 */
public final class TestHost {
    public static StandInServer server;

    private TestHost() {
    }

    /** A promotion code valid until 2099 that only the tests' copy of the data holds; the shipped data accepts none. */
    public static final String VALID_PROMOTION_CODE = "TESTONLY2099";

    /** The stand-in server with the shipped data, to which the tests add VALID_PROMOTION_CODE. */
    public static StandInServer startServer() throws IOException {
        return startServer(true);
    }

    public static StandInServer startServer(boolean withTestCode) throws IOException {
        if (server == null) {
            File data = new File("stubs/standin/server/stations.json");
            if (withTestCode) {
                JsonObject json = JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject();
                json.getAsJsonArray("promotionCodes").add(JsonParser.parseString("{\"code\": \"" + VALID_PROMOTION_CODE
                        + "\", \"sku\": \"adfree_year\", \"validUntil\": \"2099-12-31 11:59:59\"}"));
                data = new File("target/test-stations.json");
                Files.writeString(data.toPath(), json.toString());
            }
            server = StandInServer.start(0, data);
        }
        System.setProperty("app.server.url", server.getBaseUrl());
        return server;
    }

    /** The device is at lat/lon with location allowed; LocationService is bound as Android binds it. */
    public static void giveLocation(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
        bindLocationService();
    }

    public static void bindLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                service.get().onBind(new Intent(app, LocationService.class)));
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        idle();
        return controller.get();
    }

    /** Runs the main looper while background work goes on, until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What a new install starts with where the SDK stand-ins and the app's billing flags keep their
     * state for the JVM (as their SDKs keep it for the process): no consent stored and no notice
     * open, no consent listeners but the one this test's App added last in onCreate, no analytics
     * events, no purchase known, Mountain stopped. For @Before.
     */
    public static void freshInstall() throws ReflectiveOperationException {
        for (String field : new String[]{"consent", "notice"}) {
            java.lang.reflect.Field f = io.didomi.sdk.Didomi.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(io.didomi.sdk.Didomi.getInstance(), null);
        }
        java.lang.reflect.Field listeners = io.didomi.sdk.Didomi.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        java.util.List<?> registered = (java.util.List<?>) listeners.get(io.didomi.sdk.Didomi.getInstance());
        while (registered.size() > 1) {
            registered.remove(0);
        }
        App.mountainConsent = null;
        de.briremex.MountainHelper.stop(RuntimeEnvironment.getApplication());
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear();
        com.android.billingclient.api.BillingClient.ownedPurchases.clear();
        BillingHelper.endBillingConnection();
        BillingHelper.adfreeBought = false;
        BillingHelper.adfreeYearBought = false;
        BillingHelper.adfreePurchase = null;
        BillingHelper.adfreeDetails = null;
        BillingHelper.adfreeYearDetails = null;
        BillingHelper.offerId = "";
    }

    /** MainActivity started for a search of a typed place (no location needed) within km. */
    public static ActivityController<MainActivity> startSearching(String place, int km) {
        App app = (App) RuntimeEnvironment.getApplication();
        app.activeSearch.location = place;
        app.activeSearch.distance = km;
        bindLocationService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** The alert dialog shown with this title, or null. */
    public static android.app.AlertDialog shownDialog(String title) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.AlertDialog && dialog.isShowing()
                    && title.equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle()))) {
                return (android.app.AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The names of the analytics events logged so far. */
    public static java.util.List<String> events() {
        com.google.firebase.analytics.FirebaseAnalytics analytics =
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        java.util.List<String> names = new java.util.ArrayList<>();
        synchronized (analytics) {
            for (com.google.firebase.analytics.FirebaseAnalytics.Event event : analytics.events) {
                names.add(event.name);
            }
        }
        return names;
    }

    /** Waits until the station list shows more than `shown` stations. */
    public static void waitForStations(MainActivity main, int shown) {
        waitFor(() -> {
            android.widget.ListView list = main.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > shown;
        });
    }

    /** The launches that earlier starts counted and the day of the first one, days ago. */
    public static android.content.SharedPreferences launched(long launches, long daysAgo) {
        android.content.SharedPreferences prefs = ((App) RuntimeEnvironment.getApplication()).preferences;
        prefs.edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 24L * 60 * 60 * 1000).commit();
        return prefs;
    }

    /** Waits until a refresh that started after the given one (null: any) has finished. */
    public static void waitForRefreshAfter(MainActivity activity, BaseActivity.RefreshTask before) {
        waitFor(() -> activity.refreshTask != null && activity.refreshTask != before
                && activity.refreshTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
    }

    /** The ids of the stations that the list on screen shows, in its order. */
    public static java.util.List<Integer> listedIds(Activity activity) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        android.widget.ListAdapter adapter = ((android.widget.ListView) activity.findViewById(R.id.list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((Station) adapter.getItem(i)).stationId);
        }
        return ids;
    }
}
