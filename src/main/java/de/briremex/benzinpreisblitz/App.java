package de.briremex.benzinpreisblitz;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Application: the app's shared state (current screen, ad-free flag, location, the loaded
 * stations and the server's notices), its preferences and saved searches, the station parser,
 * notifications, the push-token update and the theme and consent helpers.
 */
public class App extends Application implements androidx.lifecycle.LifecycleObserver {
    private static final String TAG = App.class.getSimpleName();

    /** Callback of the app open ad. */
    public interface AdDismissListener {
        void onAdDismissed();
    }

    /**
     * Orders stations by two keys, each either "entfernung" (distance) or a fuel type id (the price
     * of that fuel, stations without it last).
     */
    public static class StationComparator implements Comparator<Station> {
        private final String first;
        private final String second;

        public StationComparator(String first, String second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public int compare(Station a, Station b) {
            int result = compareBy(first, a, b);
            return result != 0 ? result : compareBy(second, a, b);
        }

        private static int compareBy(String key, Station a, Station b) {
            if (key.equals("entfernung")) {
                return Double.compare(distance(a), distance(b));
            }
            return Double.compare(sortPrice(a, Integer.parseInt(key)), sortPrice(b, Integer.parseInt(key)));
        }

        /** The distance the list shows: the server's from the searched place, else the device's. */
        private static double distance(Station station) {
            return station.searchDistance != null ? station.searchDistance : station.getDistance();
        }

        private static double sortPrice(Station station, int fuelType) {
            FuelPrice price = station.getPrice(fuelType);
            if (price == null || price.priceEur == 0 || price.status == 3) {
                return Double.MAX_VALUE;
            }
            return price.priceEur;
        }
    }

    /**
     * The app open ad: a loaded one is shown and the listener told when it is dismissed or fails to
     * show; with none loaded the listener is told at once and one is loaded for the next start.
     */
    public static class AppOpenAdManager {
        private AppOpenAd appOpenAd;
        private boolean loading;

        private void loadAd(Context context) {
            if (loading || appOpenAd != null) {
                return;
            }
            loading = true;
            AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000003", new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            loading = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            loading = false;
                        }
                    });
        }

        public void showIfAvailable(final Activity activity, MainActivity mainActivity, final AdDismissListener listener) {
            if (appOpenAd == null) {
                listener.onAdDismissed();
                loadAd(activity);
                return;
            }
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    listener.onAdDismissed();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    onAdDismissedFullScreenContent();
                }
            });
            ad.show(activity);
        }
    }

    // ---- the server and its addresses (setting "app.server.url" points them at another server)
    public static String apiBaseUrl;
    public static String baseUrl;
    public static String serverUrl;
    public static String rydBaseUrl = "https://ryd.one";
    /** host and port of the reachability probe (AppUtils.isInternetReachable) */
    public static String probeHost;
    public static Integer probePort;
    public static String apiKey = "app";
    public static String userAgentVersion = "4.12.0";
    public static String userAgentDetails = Build.MODEL + "; Android " + Build.VERSION.RELEASE;
    public static String packageName = "de.briremex.benzinpreisblitz";

    // ---- server switches and notices
    public static Boolean adsEnabled = true;
    public static String adBannerType = "inline";
    public static Integer adKitsInitState = 0;
    public static Boolean rydEnabled = false;
    public static Boolean fsadEligible = false;
    public static Boolean reactivationDisabled = false;
    public static Boolean clientTypeA = false;
    public static Boolean ddReady = false;
    public static Boolean didomiReady = false;
    public static Boolean mountainConsent = null;
    public static String campaignStart = "2000-01-01 00:00:00";
    public static String campaignEnd = "2000-01-01 00:00:00";
    public static String serverMessageId = "";
    public static String serverMessageText = "";
    public static String serverMessageTarget = "";
    public static Integer refreshIntervalSeconds = 300;
    public static Integer refreshDelaySeconds = 10;
    public static Integer radiusOverride = 0;
    public static Integer maxServiceId = 12;
    public static Integer paymentMethodCount = 12;
    public static Integer refreshMode = 0;
    public static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static String[] notificationPermissions = {"android.permission.POST_NOTIFICATIONS"};

    // ---- state of the running app
    public static int fragmentId = 1;
    public static Boolean adFree = false;
    public static Location userLocation = null;
    public static Float lastAccuracy = 0f;
    public static Boolean gpsDisabled = false;
    public static Boolean networkDisabled = false;
    public static Boolean useMiles = false;
    public static Boolean filterMissingPrices = true;
    public static String targetCurrency = "no_conversion";
    public static String currentTheme = "system";
    public static final String themeSystem = "system";
    public static final String themeDark = "dark";
    public static final String themeLight = "light";
    public static final String themeBlitz = "blitz";
    public static Boolean dataLoaded = false;
    public static Boolean geocodeFailed = false;
    public static Boolean activeSearchLoaded = false;
    public static Long lastLoadTime = null;
    public static String token = null;
    public static String countryCode = "de";

    // ---- the server's answers (ApiClient stores them raw) and the stations parsed from them
    public static String listJson = "";
    public static String mapJson = "";
    public static String carJson = "";
    public static String stationJson = "";
    public static ArrayList<Station> stationList = null;
    public static ArrayList<Station> favoriteStations = new ArrayList<>();
    public static ArrayList<Station> mapStations = null;
    public static ArrayList<Station> deepStations = new ArrayList<>();
    public static ArrayList<Station> carStations = new ArrayList<>();
    public static Boolean outOfSearchArea = false;
    public static Boolean noResultInCountry = false;
    public static Boolean tooManyStations = false;
    public static Boolean rydStationNear = false;
    public static String resultCountry = "";

    // ---- fixed data: fuels per country, brands
    public static HashMap<String, String[]> fuelTypesByCountry = new HashMap<>();
    /** the fuels that stations of a country report prices for (starred in the lists) */
    public static HashMap<String, String[]> pricedFuelTypesByCountry = new HashMap<>();
    /** fuels shown instead when a station has no price for the asked one */
    public static HashMap<Integer, Integer[]> brandFuelMap = new HashMap<>();
    public static String[] brandNames = {"Agip", "Aral", "Avia", "BP", "Eni", "Esso", "JET", "OMV", "Shell", "Star", "Total", "Turmöl"};

    static {
        fuelTypesByCountry.put("default", new String[]{"1", "2", "3", "4", "5"});
        fuelTypesByCountry.put("de", new String[]{"1", "2", "3", "4", "5", "6"});
        fuelTypesByCountry.put("at", new String[]{"1", "3", "4", "5"});
        pricedFuelTypesByCountry.put("default", new String[]{"1", "3"});
        pricedFuelTypesByCountry.put("de", new String[]{"1", "2", "3"});
        pricedFuelTypesByCountry.put("at", new String[]{"1", "3"});
        brandFuelMap.put(2, new Integer[]{1});
        brandFuelMap.put(4, new Integer[]{1});
    }

    // ---- instance members
    public SharedPreferences preferences;
    public SearchFilter activeSearch;
    public FirebaseAnalytics analytics;
    public FirebaseCrashlytics crashlytics;
    public AppOpenAdManager appOpenAdManager = new AppOpenAdManager();
    public String hashedDeviceId;

    @Override
    public void onCreate() {
        super.onCreate();
        androidx.preference.PreferenceManager.setDefaultValues(this, R.xml.settings_new, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        analytics = FirebaseAnalytics.getInstance(this);
        crashlytics = FirebaseCrashlytics.getInstance();
        packageName = getPackageName();
        configureServer(System.getProperty("app.server.url", "https://api.fuelprices.example"));
        hashedDeviceId = sha256(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + packageName);

        // what a new process starts with
        fragmentId = 1;
        lastLoadTime = null;
        dataLoaded = false;
        userLocation = null;
        stationList = null;
        mapStations = null;
        adFree = preferences.getBoolean("adfree_cached", false);
        useMiles = preferences.getString("length_unit", "km").equals("mile");
        filterMissingPrices = !preferences.getString("show_alternative", "1").equals("0");
        targetCurrency = preferences.getString("price_convert_currency", "no_conversion");
        token = preferences.getString("token", "").isEmpty() ? null : preferences.getString("token", "");

        List<SearchFilter> searches = getSearches("location");
        Integer activeId = preferences.getInt("active_search_id", -1);
        activeSearch = getSearch(activeId);
        if (activeSearch == null) {
            if (searches.isEmpty()) {
                String country = getResources().getConfiguration().getLocales().get(0).getCountry().toLowerCase();
                if (!fuelTypesByCountry.containsKey(country)) {
                    country = "de";
                }
                saveSearch(new SearchFilter(-1, country, 1, 5, getString(R.string.aktueller_standort), "", false, false, false, "", "location", null, "preis"), -1);
                searches = getSearches("location");
            }
            activeSearch = searches.get(0);
        }
        countryCode = activeSearch.country;
        SearchDeletionGuard.instance = new SearchDeletionGuard(this);

        didomiReady = true;
        Didomi.getInstance().addEventListener(new EventListener() {
            @Override
            public void consentChanged(ConsentChangedEvent event) {
                mountainConsent = Didomi.getInstance().getUserConsentStatusForPurpose("cookies");
            }
        });
        mountainConsent = Didomi.getInstance().getUserConsentStatusForPurpose("cookies");
        createNotificationChannels();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Points the app's server addresses and the reachability probe at the given base URL. */
    static void configureServer(String url) {
        apiBaseUrl = url;
        baseUrl = url;
        serverUrl = url;
        URI uri = URI.create(url);
        if (System.getProperty("app.server.url") != null) {
            probeHost = uri.getHost();
            probePort = uri.getPort() > 0 ? uri.getPort() : 443;
        } else {
            probeHost = "8.8.8.8";
            probePort = 53;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        AppUtils.log(TAG, "onMoveToForeground");
        logEvent("app_foreground", null);
    }

    private void createNotificationChannels() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("1", getString(R.string.channel_news), NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel("2", getString(R.string.channel_pricealert), NotificationManager.IMPORTANCE_HIGH));
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- analytics

    public void logEvent(String name, Bundle params) {
        analytics.logEvent(name, params);
    }

    public void logScreen(Activity activity, String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", activity.getClass().getSimpleName());
        analytics.logEvent("screen_view", params);
    }

    public void setAnalyticsProperties() {
        crashlytics.setCustomKey("theme", preferences.getString("theme", themeSystem));
        crashlytics.setCustomKey("adfree", adFree);
    }

    // ---- consent and ads

    public boolean hasAdConsent() {
        return checkTechnicalAdsConsent();
    }

    /** Consent to store and read data on the device, which every ad needs. */
    public boolean checkTechnicalAdsConsent() {
        return Boolean.TRUE.equals(Didomi.getInstance().getUserConsentStatusForPurpose("cookies"));
    }

    /** Consent to basic (non-personalised) ads. */
    public boolean checkLimitedAdsConsent() {
        return Boolean.TRUE.equals(Didomi.getInstance().getUserConsentStatusForPurpose("select_basic_ads"));
    }

    /** Starts the ads SDK once: adKitsInitState 0 not started, 1 started, 2 done. */
    public void initAdKits() {
        if (adKitsInitState == 0) {
            adKitsInitState = 1;
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    adKitsInitState = 2;
                }
            });
        }
    }

    /** Ads are retried on the short schedule until the ad errors pile up. */
    public boolean isShortAdRetry() {
        return preferences.getInt("ad_error_counter", 0) < 10;
    }

    public boolean isClientTypeP() {
        return false;
    }

    public boolean isClientTypeU() {
        return false;
    }

    public boolean isClientTypeL() {
        return false;
    }

    public boolean isClientTypeT() {
        return false;
    }

    // ---- theme

    /** true in night mode, false in day mode, null when the system says neither */
    public Boolean isNightMode() {
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        if (mode == Configuration.UI_MODE_NIGHT_NO) {
            return false;
        }
        return null;
    }

    public Boolean isDarkThemeActive() {
        Boolean dark = getDarkThemeSetting();
        return dark != null && dark;
    }

    /** Whether the chosen theme is dark; null when it follows a system that says neither. */
    public Boolean getDarkThemeSetting() {
        if (currentTheme.equals(themeSystem)) {
            return isNightMode();
        }
        return currentTheme.equals(themeDark);
    }

    /** Marker colour of a price class (cheap, moderate, above_median, expensive, closed). */
    public int getMarkerColor(String priceClass) {
        boolean strong = preferences.getString("map_markers_color", "default").equals("strong");
        switch (priceClass) {
            case "cheap":
                return strong ? Color.rgb(0, 150, 0) : Color.rgb(76, 175, 80);
            case "above_median":
                return strong ? Color.rgb(230, 160, 0) : Color.rgb(255, 193, 7);
            case "expensive":
                return strong ? Color.rgb(200, 0, 0) : Color.rgb(244, 67, 54);
            case "closed":
                return Color.rgb(158, 158, 158);
            default:
                return strong ? Color.rgb(0, 80, 200) : Color.rgb(33, 150, 243);
        }
    }

    // ---- start screen, files

    /** The screen shown at start: the preference "open_fragment" (suche, karte, favoriten). */
    public void restoreStartScreen() {
        String start = preferences.getString("open_fragment", "suche");
        if (start.equals("karte")) {
            fragmentId = 2;
        } else if (start.equals("favoriten")) {
            fragmentId = 3;
        } else {
            fragmentId = 1;
        }
    }

    public void deleteCacheFiles(String prefix) {
        File[] files = getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(prefix)) {
                file.delete();
            }
        }
    }

    public String buildDebugInfo() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            AppUtils.log(TAG, e.toString());
        }
        return "App: " + version + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Search: " + activeSearch.country + ", " + activeSearch.fuelType + ", " + activeSearch.distance + "\n"
                + "Theme: " + currentTheme + ", ad-free: " + adFree + "\n"
                + "Id: " + hashedDeviceId;
    }

    /** Adds one ryd payment to files/ryd.json (a JSON array). */
    public void appendRydEntry(JSONObject entry) {
        File file = new File(getFilesDir(), "ryd.json");
        try {
            JSONArray entries = new JSONArray();
            if (file.exists()) {
                entries = new JSONArray(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
            }
            entries.put(entry);
            FileOutputStream out = new FileOutputStream(file);
            out.write(entries.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException | JSONException e) {
            AppUtils.log(TAG, "appendRydEntry " + e);
        }
    }

    // ---- saved searches, kept as a JSON array in the preference "searches"

    private JSONArray readSearches() {
        try {
            return new JSONArray(preferences.getString("searches", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static SearchFilter searchFromJson(JSONObject o) {
        ArrayList brands = new ArrayList();
        JSONArray b = o.optJSONArray("brands");
        for (int i = 0; b != null && i < b.length(); i++) {
            brands.add(b.optString(i));
        }
        return new SearchFilter(o.optInt("id"), o.optString("country"), o.optInt("fuel"), o.optInt("distance"),
                o.optString("location"), o.optString("location_to"), o.optBoolean("public_only"),
                o.optBoolean("open_only"), o.optBoolean("ryd_only"), o.optString("description"),
                o.optString("type"), brands, o.optString("order", "preis"));
    }

    /** The saved searches of a type ("location" or "car"). */
    public ArrayList getSearches(String type) {
        ArrayList<SearchFilter> result = new ArrayList<>();
        JSONArray all = readSearches();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (o != null && o.optString("type").equals(type)) {
                result.add(searchFromJson(o));
            }
        }
        return result;
    }

    public SearchFilter getSearch(Integer id) {
        JSONArray all = readSearches();
        for (int i = 0; id != null && i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (o != null && o.optInt("id") == id) {
                return searchFromJson(o);
            }
        }
        return null;
    }

    /** Stores the search under id, or under a new id when id is -1 or unknown; returns its id. */
    public Integer saveSearch(SearchFilter search, Integer id) {
        JSONArray all = readSearches();
        JSONArray kept = new JSONArray();
        int maxId = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            maxId = Math.max(maxId, o.optInt("id"));
            if (id == null || o.optInt("id") != id) {
                kept.put(o);
            }
        }
        if (id == null || id < 0 || kept.length() == all.length()) {
            id = maxId + 1;
        }
        search.id = id;
        try {
            kept.put(search.toJson());
        } catch (JSONException e) {
            AppUtils.log(TAG, "saveSearch " + e);
        }
        preferences.edit().putString("searches", kept.toString()).commit();
        rememberAddress(search);
        return id;
    }

    /** A place searched for is offered again by the search editor ("addresses"). */
    private void rememberAddress(SearchFilter search) {
        if (search.location.isEmpty() || search.location.equalsIgnoreCase(getString(R.string.aktueller_standort))) {
            return;
        }
        deleteAddress(search.location, search.country);
        try {
            JSONArray all = new JSONArray(preferences.getString("addresses", "[]"));
            all.put(new JSONObject().put("address", search.location).put("country", search.country));
            preferences.edit().putString("addresses", all.toString()).commit();
        } catch (JSONException e) {
            AppUtils.log(TAG, "rememberAddress " + e);
        }
    }

    /** Removes a saved search; false when it is unknown. */
    public boolean deleteSearch(Integer id) {
        JSONArray all = readSearches();
        JSONArray kept = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("id") != id) {
                kept.put(all.optJSONObject(i));
            }
        }
        preferences.edit().putString("searches", kept.toString()).commit();
        return kept.length() < all.length();
    }

    /**
     * Forgets a place typed earlier: the entry {"address", "country"} of the JSON array "addresses"
     * that the search editor offers as suggestions.
     */
    public void deleteAddress(String address, String country) {
        JSONArray kept = new JSONArray();
        try {
            JSONArray all = new JSONArray(preferences.getString("addresses", "[]"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject entry = all.getJSONObject(i);
                if (!(entry.optString("address").equals(address) && entry.optString("country").equals(country))) {
                    kept.put(entry);
                }
            }
        } catch (JSONException e) {
            AppUtils.log(TAG, "deleteAddress " + e);
        }
        preferences.edit().putString("addresses", kept.toString()).commit();
    }

    // ---- stations

    /**
     * Parses the stations of a store from the server's last answer: "default" (the list),
     * "favoriten", "map", "deep" (one station by id), "car" and "car_favorites". The list stores
     * are sorted by the preference "sortierung" (preis or entfernung) for the given fuel type
     * (null: the active search's). Also takes over the answer's notices.
     */
    public static ArrayList<Station> loadStations(String store, Integer fuelType) {
        String json;
        String array = "stations";
        if (store.equals("map")) {
            json = mapJson;
        } else if (store.equals("deep")) {
            json = stationJson;
        } else if (store.equals("car") || store.equals("car_favorites")) {
            json = carJson;
            array = store.equals("car") ? "stations" : "favorites";
        } else {
            json = listJson;
            array = store.equals("favoriten") ? "favorites" : "stations";
        }
        ArrayList<Station> stations = new ArrayList<>();
        try {
            JSONObject answer = new JSONObject(json);
            JSONArray list = answer.optJSONArray(array);
            for (int i = 0; list != null && i < list.length(); i++) {
                stations.add(parseStation(list.getJSONObject(i)));
            }
            if (!store.equals("deep") && !store.equals("favoriten") && !store.equals("car_favorites")) {
                outOfSearchArea = answer.optBoolean("outOfSearchArea", false);
                noResultInCountry = answer.optBoolean("noResultInCountry", false);
                geocodeFailed = answer.optBoolean("geocodeFailed", false);
                tooManyStations = answer.optBoolean("tooManyStations", false);
                rydStationNear = answer.optBoolean("rydStationNear", false);
                resultCountry = answer.optString("resultCountry", "");
                JSONObject message = answer.optJSONObject("serverMessage");
                if (message != null) {
                    serverMessageId = message.optString("id", "");
                    serverMessageText = message.optString("text", "");
                    serverMessageTarget = message.optString("target", "");
                }
            }
        } catch (JSONException e) {
            AppUtils.log(TAG, "loadStations " + store + ": " + e);
        }
        if (!store.equals("deep") && !store.equals("map")) {
            String order = instance == null ? "preis" : instance.preferences.getString("sortierung", "preis");
            Integer fuel = fuelType != null ? fuelType : (instance != null ? instance.activeSearch.fuelType : 1);
            if (order.equals("entfernung")) {
                stations.sort(new StationComparator("entfernung", fuel.toString()));
            } else {
                stations.sort(new StationComparator(fuel.toString(), "entfernung"));
            }
        }
        if (store.equals("map")) {
            mapStations = stations;
        } else if (store.equals("deep")) {
            deepStations = stations;
        } else if (store.equals("favoriten")) {
            favoriteStations = stations;
        } else if (store.equals("default")) {
            stationList = stations;
        } else {
            carStations = stations;
        }
        return stations;
    }

    static Station parseStation(JSONObject s) throws JSONException {
        Station station = new Station(s.getInt("id"), s.optString("name"), s.optString("brand"),
                s.optString("postalCode"), s.optString("city"), s.optString("street"),
                s.optString("houseNumber"), s.getDouble("lat"), s.getDouble("lon"), 0,
                s.optBoolean("open", true), s.optString("phone"), s.optString("note"),
                s.optBoolean("highlighted"), s.optInt("brandId"), s.optInt("countryId"),
                s.optString("extraCode"), s.optInt("sortOrder"), s.optString("info"),
                s.optBoolean("verified"), s.optString("comment"), s.optString("pid"),
                s.optString("secondaryId"));
        // the distance the server measured from the searched place (none for map and id searches)
        station.searchDistance = s.optDouble("distance", 0) > 0 ? s.getDouble("distance") : null;
        station.isCheap = s.optBoolean("cheap");
        station.isExpensive = s.optBoolean("expensive");
        station.isAboveMedian = s.optBoolean("aboveMedian");
        station.remarks = s.optString("remarks");
        JSONArray prices = s.optJSONArray("prices");
        for (int i = 0; prices != null && i < prices.length(); i++) {
            JSONObject p = prices.getJSONObject(i);
            FuelPrice price = new FuelPrice(p.getInt("fuelType"), station.stationId, p.optDouble("price", 0),
                    p.optDouble("priceRaw", p.optDouble("price", 0)), "", p.optString("closed"),
                    p.optInt("status"), p.optInt("source"), p.optBoolean("volatile"), "", 0, "");
            price.setAge(p.optInt("age"));
            price.volatility = p.optInt("volatility");
            station.addPrice(price);
        }
        JSONArray hours = s.optJSONArray("openingHours");
        for (int i = 0; hours != null && i < hours.length(); i++) {
            JSONObject h = hours.getJSONObject(i);
            station.addOpeningHour(new OpeningHour(h.getInt("day"), h.optString("open"), h.optString("close")));
        }
        JSONArray services = s.optJSONArray("services");
        for (int i = 0; services != null && i < services.length(); i++) {
            station.addAmenity(new ServiceItem(services.getInt(i)));
        }
        JSONArray payments = s.optJSONArray("payments");
        for (int i = 0; payments != null && i < payments.length(); i++) {
            station.addFeature(new PaymentMethod(payments.getInt(i)));
        }
        return station;
    }

    /** A station of the loaded lists by id, or null. */
    public static Station getStationById(Integer id) {
        List<ArrayList<Station>> lists = new ArrayList<>();
        lists.add(stationList);
        lists.add(favoriteStations);
        lists.add(mapStations);
        lists.add(deepStations);
        lists.add(carStations);
        for (ArrayList<Station> list : lists) {
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).stationId == id) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    public static StationListAdapter createStationAdapter(ArrayList stations, Context context, MainActivity activity, App app, String listMode) {
        boolean favorites = listMode.equals("favoriten");
        return new StationListAdapter(context, activity, stations, favorites, favorites, app, listMode);
    }

    public static PriceAlertAdapter createPriceAdapter(ArrayList stations, MainActivity activity, Integer fuelType, ArrayList selected, ListState listState) {
        return new PriceAlertAdapter(activity, activity, stations, false, true, fuelType, selected, listState);
    }

    public static String getCountryName(Context context, String countryCode) {
        int id = context.getResources().getIdentifier("country_" + countryCode, "string", "de.briremex.benzinpreisblitz");
        return id == 0 ? countryCode.toUpperCase() : context.getString(id);
    }

    public static String getFuelName(Context context, Integer fuelType) {
        int id = context.getResources().getIdentifier("sorte_" + fuelType, "string", "de.briremex.benzinpreisblitz");
        return id == 0 ? fuelType.toString() : context.getString(id);
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    // ---- notifications and the push token

    /** Shows the notification later, at a random moment within spreadMs (AlarmReceiver). */
    public static void scheduleNotification(Context context, String channelId, String title, String body, String open, int spreadMs) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("messageTitle", title);
        intent.putExtra("messageBody", body);
        intent.putExtra("open", open);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long at = System.currentTimeMillis() + (spreadMs > 0 ? new Random().nextInt(spreadMs) : 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, at, pendingIntent);
    }

    /**
     * Tells the server that the push token changed (POST /ut/, form data={"oldtoken","token"}), in
     * the background. Once it is accepted the stored old token is cleared.
     */
    public static void updateToken(final String oldToken, final String newToken, final SharedPreferences prefs) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("oldtoken", oldToken);
                    data.put("token", newToken);
                    Request request = ApiClient.newRequestBuilder().url(apiBaseUrl + "/ut/")
                            .post(new FormBody.Builder().add("data", data.toString()).build()).build();
                    try (Response response = ApiClient.getClient().newCall(request).execute()) {
                        return response.isSuccessful();
                    }
                } catch (IOException | JSONException e) {
                    AppUtils.log(TAG, "updateToken " + e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (ok) {
                    prefs.edit().putString("oldtoken", "").commit();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The running Application, for the static parsers that read preferences. */
    static App instance;

    {
        instance = this;
    }
}
