/*
 * Base activity that the app's screens extend. It loads fuel station prices in background tasks
 * and moves the screen between its loading, error and content panels. Search settings come from
 * app.activeSearch and the position from App.userLocation; both go to ApiClient, and the results
 * land in App's static fields, from which MainActivity reselects a fragment. It also builds the
 * banner ad or a fallback image, retrying failed loads with a growing delay, applies the chosen
 * theme and status bar style, and binds LocationService between onStart and onStop. onCreate must
 * run first, because it sets app and prefs, which almost every other method reads.
 */
package de.briremex.benzinpreisblitz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickMoreInfoEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Most state the subclasses rely on lives in static App fields (adFree, fragmentId, userLocation
 * and the result flags), so tasks started here and other screens all read and change the same
 * values.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Tag für LogCat Ausgaben
     */
    private static final String logTag = BaseActivity.class.getSimpleName();

    /**
     * Built anew on each configureAds call and added after any banner. It starts hidden and is
     * shown when there is no ad consent or a banner load fails.
     */
    public ImageView fallbackImage;

    /**
     * Built in configureAds only when there is ad consent. AdReloadTask reuses it for every retry.
     */
    public AdRequest adRequest;
    /**
     * Stays null until configureAds runs with consent. Both the reload runnable and onDestroy
     * guard against null.
     */
    public AdView adView;
    /**
     * Created while the activity is constructed, so the delayed ad reloads run on the main thread,
     * where the AdView lives.
     */
    public final Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks can drop a pending reload before a new one is posted
     * and again in onDestroy.
     */
    public final Runnable adReloadRunnable = new AdReloadTask();
    /**
     * AsyncTask für das Laden der Tankstellendaten im Hintergrund
     */
    public RefreshTask refreshTask = null;
    /**
     * Set in onCreate; methods that use it must not be called before then.
     */
    public App app;
    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Seconds before the next banner reload. It grows by 5 per failure up to 30 and is reset to 5
     * when an ad loads.
     */
    public int retryDelaySeconds = 5;
    /**
     * Set to true whenever the "show_alternative" preference changes; nothing in this class sets
     * it back.
     */
    public Boolean alternativeEnabled = false;
    DidomiEventListener consentListener;
    /**
     * Becomes part of the analytics event names for fallback impressions, for example
     * "ad_impression_fb_store". It keeps "empty" if configureAds never sets up a store fallback.
     */
    String fallback_target = "empty";

    /**
     * Used as the dialog context inside anonymous classes, where this would mean the inner object.
     */
    final Context context = this;

    /**
     * Gibt die Anzeigegröße zurück für das Werbebanner
     *
     * @return AdSize
     */
    private AdSize adaptiveAdSize() {
        // Width is passed in dp, as getScreenWidth computes it, so the adaptive banner spans the
        // full screen width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getScreenWidth());
    }


    /**
     * Lädt das Werbebanner erneut
     */
    private class AdReloadTask implements Runnable {
        @Override
        public void run() {
            // Sends the same adRequest again; it is posted only by onAdFailedToLoad.
            if (adView != null) {
                adView.loadAd(adRequest);
            }
        }
    }

    /**
     * Hintergrund Task
     */
    public static class RefreshTask extends AsyncTask {

        /**
         * Must be set before execute, because onPreExecute uses it at once. It is set to null
         * after the result is published or the task is cancelled.
         */
        public MainActivity activity;
        /**
         * These flags are passed unchanged to selectFragmentForced on success. fromSwipe also
         * skips the loading panel and sets the "mode" analytics value.
         */
        public Boolean showOnSuccess = false;
        public Boolean forceRefresh = false;
        public Boolean fromSwipe = false;
        public Boolean updateDisplay = false;
        /**
         * Both times are milliseconds from System.nanoTime, which only measures elapsed time.
         * startTime is taken in onPreExecute, fetchStartTime on the worker thread.
         */
        private long startTime;
        private long fetchStartTime;

        /**
         * Hintergrund-aufgabe die während dem Laden der Tankstellen ausgeführt wird
         *
         * @param params
         * @return Boolean
         */
        protected Boolean loadPricesInBackground(Void... params) {

            activity.log(logTag, "RefreshTask.doInBackground start");
            fetchStartTime = System.nanoTime() / 1000000;

            // distance is turned into a string and parsed back as a float, so it can be scaled by
            // the mile factor.
            float distance = Float.parseFloat(activity.app.activeSearch.distance.toString());

            // The server expects kilometres, so a radius in miles is converted: 5 miles gives 5 ×
            // 1609.344 / 1000 = 8.04672 km.
            if (App.useMiles) {
                distance = (distance * 1609.344f) / 1000f;
            }

            String location = activity.app.activeSearch.location;
            String country = activity.app.activeSearch.country;
            Integer fuelType = activity.app.activeSearch.fuelType;

            String lang = Locale.getDefault().getLanguage();

            Boolean onlyOpen = activity.app.activeSearch.openOnly;

            Boolean result;
            // Without a GPS fix, only a typed place name can be searched. An empty location, or
            // the "current location" label, gives false and so the error panel.
            if (App.userLocation == null) {

                if (location.isEmpty() || location.equalsIgnoreCase(activity.getString(R.string.aktueller_standort))) {
                    result = false;
                } else {

                    // Passing null for latitude and longitude makes ApiClient search by the
                    // location text alone.
                    result = ApiClient.loadJsonDataFromServer(activity.app, null, null, location,
                            distance, country, lang, onlyOpen, fuelType, App.filterMissingPrices,
                            "default", "", activity.app.activeSearch.publicOnly, activity.app.activeSearch.rydOnly,
                            activity.app.activeSearch.brands);
                }

            } else {
                // With a fix, the coordinates and the location text are both sent.
                result = ApiClient.loadJsonDataFromServer(activity.app, App.userLocation.getLatitude(),
                        App.userLocation.getLongitude(), location, distance, country,
                        lang, onlyOpen, fuelType, App.filterMissingPrices, "default", "",
                        activity.app.activeSearch.publicOnly, activity.app.activeSearch.rydOnly, activity.app.activeSearch.brands);
            }

            activity.log(logTag, "RefreshTask.doInBackground finished " + result);
            return result;
        }

        /**
         * Zeigt an das der Hintergrund-aufgabe beendet ist
         *
         * @param success Erfolg
         */
        protected void publishResult(Boolean success) {

            // Returns at once for a cancelled task, so a replaced refresh cannot overwrite the
            // screen of the newer one.
            if (isCancelled()) return;

            activity.log(logTag, "RefreshTask.onPostExecute result " + success);

            Bundle params = new Bundle();
            params.putString("fuel", activity.app.activeSearch.fuelType.toString());
            params.putString("distance", activity.app.activeSearch.distance.toString());
            // load_duration is counted from the start of the background fetch and total_duration
            // from onPreExecute. With a start at 1000 ms, a fetch at 1020 and the end at 1500,
            // they are 480 and 500.
            params.putLong("load_duration", ((System.nanoTime() / 1000000) - fetchStartTime));
            activity.log(logTag, "load_duration: " + ((System.nanoTime() / 1000000) - fetchStartTime));
            if (fromSwipe) {
                params.putString("mode", "from_swipe");
            } else {
                params.putString("mode", "refresh");
            }
            // A failed load shows the server error panel. Only success sets App.dataLoaded and
            // reveals the content.
            if (!success) {
                params.putString("result", "error");
                activity.showError(R.string.serverfehler_title);
            } else {
                params.putString("result", "success");
                App.dataLoaded = true;
                activity.showContent();

            }

            // For a finishing activity no stations are loaded and no fragment is selected, but the
            // analytics event and the server message still follow.
            if (!activity.isFinishing()) {

                // Runs on failure as well as on success, before the result flags below are read.
                App.loadStations("default", null);
                // Only the first flag that is set gives a toast, checked in this order. Only
                // outOfSearchArea is cleared here; the other flags stay as they are.
                if (App.outOfSearchArea) {
                    params.putString("info", "out_of_search_area");
                    Toast.makeText(activity, activity.getString(R.string.out_of_search_area), Toast.LENGTH_LONG).show();
                    App.fragmentId = 0;
                    App.outOfSearchArea = false;
                } else if (App.noResultInCountry) {
                    params.putString("info", "no_result_in_country");
                    // A string resource named "country_" plus the country code must exist;
                    // otherwise getIdentifier returns 0 and getString throws.
                    String countryName = activity.getString(activity.getResources().getIdentifier("country_" + activity.app.activeSearch.country, "string", "de.briremex.benzinpreisblitz"));
                    Toast.makeText(activity, activity.getString(R.string.no_result_in_country) + " " + countryName, Toast.LENGTH_LONG).show();
                    App.fragmentId = 0;
                    // The search moves to the country the server answered with only if fuel types
                    // are known for that country.
                    if (App.fuelTypesByCountry.containsKey(App.resultCountry)) {
                        activity.app.activeSearch.country = App.resultCountry;
                    }
                } else if (App.tooManyStations) {
                    params.putString("info", "too_much_stations");
                    Toast.makeText(activity, activity.getString(R.string.too_much_stations_message), Toast.LENGTH_LONG).show();
                }

                if (success) {
                    // The fragment is only reselected on success, using App.fragmentId, which
                    // the branches above may have reset to 0.
                    activity.selectFragmentForced(App.fragmentId, showOnSuccess, forceRefresh, updateDisplay);
                }
            }


            // Logged for every completed refresh, whether it succeeded or failed.
            params.putLong("total_duration", ((System.nanoTime() / 1000000) - startTime));
            activity.app.logEvent("refresh_done", params);

            activity.showServerMessage();

            activity.log(logTag, "RefreshTask.onPostExecute finished)");

            // Releases the activity so the finished task no longer holds the screen.
            activity = null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // executeOnExecutor is called with a Void[] array, so the raw Object[] received here
            // is really a Void[] and the cast holds.
            return loadPricesInBackground((Void[]) params);
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute for a cancelled task and releases the activity just
            // the same.
            activity.log(logTag, "RefreshTask.onCancelled");
            activity = null;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object object) {
            // The Boolean returned by loadPricesInBackground arrives here as a raw Object.
            publishResult((Boolean) object);
        }

        @Override
        protected void onPreExecute() {
            startTime = System.nanoTime() / 1000000;
            activity.log(logTag, "RefreshTask.onPreExecute start");

            // A swipe refresh keeps the current list on screen, and a finishing activity gets no
            // loading panel.
            if (!fromSwipe && !activity.isFinishing()) {
                activity.showLoading(R.string.refresh_message);
            }
            // The old station list is dropped before the new load starts.
            App.stationList = null;
            activity.app.logEvent("refresh_start", null);
            activity.log(logTag, "RefreshTask.onPreExecute finished");
        }
    }

    /**
     * Refresh without any change on screen: it requests the same data as RefreshTask, and its
     * result is only logged.
     */
    private class SilentRefreshTask extends AsyncTask {
        Location lastLocation;
        @Override
        protected Boolean doInBackground(Object... params) {
            return loadPricesInBackground((Void[]) params);
        }

        protected Boolean loadPricesInBackground(Void... params) {
            float distance = Float.parseFloat(app.activeSearch.distance.toString());
            String location = app.activeSearch.location;
            Boolean onlyOpen = app.activeSearch.openOnly;
            String country = app.activeSearch.country;
            Integer fuelType = app.activeSearch.fuelType;
            Integer distanceSetting = app.activeSearch.distance;
            String lang = Locale.getDefault().getLanguage();

            if (App.useMiles) {
                distance = (distance * 1609.344f) / 1000f;
            }

            // Takes the coordinate branch when a position is known, otherwise a typed place name.
            // If neither is available, no request is made.
            if (lastLocation != null || App.userLocation != null) {
                if (lastLocation == null) lastLocation = App.userLocation;
                return ApiClient.loadJsonDataFromServer(app, App.userLocation.getLatitude(),
                        App.userLocation.getLongitude(), location, distance, country,
                        lang, onlyOpen, fuelType, App.filterMissingPrices, "default", "",
                        app.activeSearch.publicOnly, app.activeSearch.rydOnly, app.activeSearch.brands);

            } else if (!location.isEmpty() && !location.equalsIgnoreCase(getString(R.string.aktueller_standort))) {
                return ApiClient.loadJsonDataFromServer(app, null, null, location,
                        distance, country, lang, onlyOpen, fuelType, App.filterMissingPrices,
                        "default", "", app.activeSearch.publicOnly, app.activeSearch.rydOnly,
                        app.activeSearch.brands);
            }

            // With nothing to search, the task reports true without contacting the server.
            return true;
        }

        /**
         * Zeigt an das der Hintergrund-aufgabe beendet ist
         *
         * @param success Erfolg
         */
        protected void publishResult(Boolean success) {

            log(logTag, "RefreshSilent finished");

        }

        @Override
        protected void onPostExecute(Object object) {
            publishResult((Boolean) object);
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Bricht eine laufende Hintergrundaufgabe ab und startet eine neue
     */
    protected void refreshData(MainActivity activity, Boolean forceRefresh, Boolean fromSwipe, Boolean showOnSuccess) {
        log(logTag, "start aktualisiere_daten");

        // Cancelling with interruption stops the older task, whose onPostExecute then never runs,
        // so only the newest refresh updates the screen.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        refreshTask = new RefreshTask();

        refreshTask.activity = activity;
        refreshTask.forceRefresh = forceRefresh;
        refreshTask.fromSwipe = fromSwipe;
        // Every refresh started here asks for a display update, whatever the caller passes.
        refreshTask.updateDisplay = true;
        refreshTask.showOnSuccess = showOnSuccess;

        // THREAD_POOL_EXECUTOR lets this task run alongside the location wait and other tasks,
        // where the default serial executor would queue them.
        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        log(logTag, "ende aktualisiere_daten");
    }


    protected void refreshDataSilent(MainActivity activity) {
        log(logTag, "starte aktualisiere_daten silent");
        // Not stored in refreshTask, so it is neither cancelled by a later refreshData nor by
        // onDestroy.
        SilentRefreshTask silentTask = new SilentRefreshTask();
        silentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        log(logTag, "ende aktualisiere_daten silent");
    }

    protected void refreshDeep(MainActivity activity, Integer detailsId) {
        log(logTag, "starte aktualisiere deep");


        // Loads one station by its id in the background and then opens its detail screen.
        DeepRefreshTask refreshDeepTask = new DeepRefreshTask();
        refreshDeepTask.detailId = detailsId;

        refreshDeepTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        log(logTag, "ende aktualisieren deep");
    }

    /**
     * Überprüft ob ein aktiver Netzwerkzugang besteht und und gibt ein Dialog wenn das nicht der Fall ist
     *
     * @return Boolean
     */
    protected Boolean checkNetworkAccess() {
        log(logTag, "check_network_access_ok() start");
        // Without a connection the user gets a dismiss-only dialog and the caller gets false; no
        // retry is offered.
        if (!isNetworkConnected()) {
            log(logTag, "kein Netz");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.nointernet_title));
            builder.setMessage(getString(R.string.nointernet_message))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            log(logTag, "check_network_access_ok() finished false");
            return false;
        }
        log(logTag, "check_network_access_ok() finished true");
        return true;
    }

    protected Boolean checkNetworkAccessRetryCancel() {
        log(logTag, "check_network_access_retry_cancel() start");
        if (!isNetworkConnected()) {
            log(logTag, "kein Netz");
            // Unlike checkNetworkAccess, this reports the missing network in the error panel.
            showError(R.string.nointernet_title);
            log(logTag, "check_network_access_retry_cancel() finished false");
            return false;
        }
        log(logTag, "check_network_access_retry_cancel() finished true");
        return true;
    }

    public void configureAds() {

        // The ad container exists only in some layouts; without it nothing happens. It is emptied
        // on each call, so calls after a consent change or disableAdFree do not stack banners.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.content_ad_container);
        if (adContainer != null) {
            log(logTag, "height adContainer" + adContainer.getHeight());
            adContainer.removeAllViews();
            adContainer.setVisibility(View.VISIBLE);

            if (!App.adFree) {

                fallbackImage = new ImageView(this);

                // Campaign bounds are parsed in the default time zone. A bad date string leaves
                // ad_campaign false, so the normal fallback is used.
                DateFormat dateFormatT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                Date currentTime = new Date();
                String currentLang = Locale.getDefault().getLanguage();

                Random rn = new Random();

                Boolean ad_campaign = false;
                Date campaign_start;
                Date campaign_end;

                try {
                    campaign_start = dateFormatT.parse(App.campaignStart);
                    campaign_end = dateFormatT.parse(App.campaignEnd);
                    log(logTag, "campaign " + campaign_start.toString() + " -- " + currentTime.toString() + " -- " + campaign_end.toString());
                    // Both bounds are exclusive; a time exactly at the start or end does not count
                    // as inside the campaign.
                    if (currentTime.after(campaign_start) && currentTime.before(campaign_end)) {
                        ad_campaign = true;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The campaign image needs all three: an active campaign, German as device
                // language and Play Services. Otherwise the store fallback is set up only when
                // Play Services are available; if not, fallbackImage stays an empty view without a
                // click handler.
                if (!ad_campaign || !currentLang.equals("de") || !App.isPlayServicesAvailable(this)) {
                    if (App.isPlayServicesAvailable(this)) {
                        fallbackImage.setImageResource(R.drawable.fallback_ad);
                        fallback_target = "store";
                        // Starts hidden; onAdFailedToLoad or the no-consent branch makes it
                        // visible.
                        fallbackImage.setVisibility(View.GONE);
                        LinearLayout.LayoutParams fallback_ad_config = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        fallback_ad_config.gravity = Gravity.CENTER;
                        fallbackImage.setBackgroundColor(getResources().getColor(R.color.secondaryLightColor));
                        fallbackImage.setLayoutParams(fallback_ad_config);
                        fallbackImage.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(),
                                        StoreActivity.class);
                                startActivity(intent);
                                app.logEvent("ad_click_store", null);
                            }
                        });
                    }
                }else{
                    fallbackImage.setImageResource(R.drawable.fallback_ad_campaign);
                    fallback_target = "store";
                    fallbackImage.setVisibility(View.GONE);
                    LinearLayout.LayoutParams fallback_ad_config = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    fallback_ad_config.gravity = Gravity.CENTER;
                    fallbackImage.setBackgroundColor(getResources().getColor(R.color.secondaryLightColor));
                    fallbackImage.setLayoutParams(fallback_ad_config);
                    fallbackImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(),
                                    StoreActivity.class);
                            startActivity(intent);
                            app.logEvent("ad_click_store", null);
                        }
                    });
                }

                // With consent a real banner is requested; without it the fallback image is shown
                // at once.
                if (app.hasAdConsent()) {
                    app.logEvent("configureads_init_adkits_" + App.adKitsInitState.toString(), null);
                    app.initAdKits();
                    // Create an ad
                    adView = new AdView(this);

                    AdSize adaptive_size = adaptiveAdSize();
                    adView.setAdSize(adaptive_size);
                    Bundle extras = new Bundle();
                    int random = rn.nextInt(100);

                    log(logTag, "random " + random);
                    // The ad unit depends on App.adBannerType: "inline" selects the first unit and
                    // any other value the second.
                    if (App.adBannerType.equals("inline")) {
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
                        log(logTag, "ad_unit blitz_app_banner_a2");
                    } else {
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
                        log(logTag, "ad_unit blitz_app_banner_b2");
                    }

                    // The extras bundle is empty; it only gives the AdMob adapter a network extras
                    // entry.
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {


                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLoaded() {
                            // The banner replaces the fallback once an ad has loaded.
                            fallbackImage.setVisibility(View.GONE);
                            adView.setVisibility(View.VISIBLE);

                            log(logTag, "onAdLoaded height: " + adView.getHeight());

                            // A successful load clears the stored failure count and resets the
                            // retry delay to 5 seconds.
                            app.preferences.edit().putInt("ad_error_counter", 0).commit();
                            retryDelaySeconds = 5;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            Bundle params = new Bundle();

                            params.putString("ad_impression_error_code", error.getCode() + " " + error.getMessage());
                            app.logEvent("ad_impression_error", params);

                            log(logTag, "ad_error " + error.getCode());
                            log(logTag, "ad_error " + error.toString());
                            // A failed load hides the banner and shows the fallback until a reload
                            // succeeds.
                            adView.setVisibility(View.GONE);
                            fallbackImage.setVisibility(View.VISIBLE);
                            Bundle fb_params = new Bundle();
                            fb_params.putString("ad_impression_fallback_error_code", "" + error.getCode());
                            fb_params.putString("ad_impression_fallback_error_cause", "" + error.getCause());

                            app.logEvent("ad_impression_fb_" + fallback_target, fb_params);

                            // Fehlercode 3 (keine Anzeige verfügbar) zählt nicht als Fehler
                            if (error.getCode() != 3) {
                                // The counter is kept in preferences, so it runs on across
                                // launches. When it passes 25, the event is logged and the counter
                                // restarts at 0, so the event fires on every 26th counted failure
                                // in a row.
                                app.preferences.edit().putInt("ad_error_counter", app.preferences.getInt("ad_error_counter", 0) + 1).commit();
                                log(logTag, "ad_error_counter " + app.preferences.getInt("ad_error_counter", 0));
                                if (app.preferences.getInt("ad_error_counter", 0) > 25) {
                                    app.logEvent("ad_impression_25_errors_in_a_row", null);
                                    app.preferences.edit().putInt("ad_error_counter", 0).apply();
                                }
                            }
                            // Drops any pending reload so that at most one is queued.
                            handler.removeCallbacks(adReloadRunnable);

                            // The delay in milliseconds is the seconds value times 1000 for short
                            // retries and times 2000 otherwise. After two failures
                            // retryDelaySeconds is 15, so the third retry waits 15 s or 30 s.
                            if (app.isShortAdRetry()) {
                                handler.postDelayed(adReloadRunnable, retryDelaySeconds * 1000);
                            } else {
                                handler.postDelayed(adReloadRunnable, retryDelaySeconds * 2000);
                            }
                            //Increase Retry Delay for next retry
                            if (retryDelaySeconds < 30) {
                                // Successive delays run 5, 10, 15, 20, 25 and 30 seconds, then
                                // stay at 30.
                                retryDelaySeconds = retryDelaySeconds + 5;
                            }
                        }
                    });

                    adView.loadAd(adRequest);

                    // The banner is added before the fallback image, which is added below in every
                    // non-ad-free case; visibility decides which of the two shows.
                    adContainer.addView(adView);
                }else{
                    log(logTag, "no consent -> fallback banner " + fallback_target);
                    fallbackImage.setVisibility(View.VISIBLE);
                    Bundle fb_params = new Bundle();
                    app.logEvent("ad_impression_fb_nc_" + fallback_target, fb_params);
                }

                adContainer.addView(fallbackImage);

            } else {
                log(logTag, "configureAds() App.is_adfree=true");
            }
        }

    }

    /**
     * Deaktiviert die Werbungsfreie Lizenz
     */
    public void disableAdFree() {

        // Does nothing if ads are already enabled. Otherwise it clears the flag and its cached
        // value, shows the container again and rebuilds the banner.
        if (!App.adFree) return;

        App.adFree = false;
        prefs.edit().putBoolean("adfree_cached", false).commit();
        showAdContainer();
        log(logTag, "disable_adfree()");
        invalidateOptionsMenu();
        configureAds();

    }

    /**
     * Aktiviert die werbungsfreie Lizenz
     */
    public void enableAdFree(Boolean buy, Purchase purchase) {


        // The cached values are written even when ad-free is already active; the early return
        // below only skips the screen changes.
        if (buy == true) {
            prefs.edit().putBoolean("adfree_buy_cached", true).commit();
        }

        if (purchase != null) {
            log(logTag, "purchase json " + purchase.getOriginalJson());
            // The raw purchase JSON is kept in preferences under "adfree_purchase_json".
            prefs.edit().putString("adfree_purchase_json", purchase.getOriginalJson()).commit();
        }

        prefs.edit().putBoolean("adfree_cached", true).commit();


        if (App.adFree) return;

        App.adFree = true;
        // Hides the container, but an existing adView is not destroyed here.
        hideAdContainer();

        log(logTag, "enable_adfree()");
        invalidateOptionsMenu();

    }

    /**
     * Gibt die Höhe des Bildschrims zurück in Density Pixels
     *
     * @return Integer
     */
    public Integer getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;
        // Pixels are divided by density and truncated: 2400 px at density 2.75 gives 872.7,
        // returned as 872 dp.
        int heightDp = (int) (heightPixels / density);
        log(logTag, "getScreenHeight " + heightDp + " dp");
        return heightDp;
    }

    /**
     * Gibt die Bildschrimbreite zurück in Density Pixels
     *
     * @return Integer
     */
    public Integer getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Same conversion for the width; 1080 px at density 2.75 gives 392 dp.
        int widthDp = (int) (widthPixels / density);
        log(logTag, "getScreenWidth " + widthDp + " dp");
        return widthDp;
    }

    /**
     * Returns whether the app has fine or coarse location permission
     */
    public boolean hasLocationPermission() {

        // Either precision is enough for the location features.
        return hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean hasNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on; on older systems
        // notifications count as allowed.
        if (Build.VERSION.SDK_INT >= 33) {
            return hasPermission(android.Manifest.permission.POST_NOTIFICATIONS);
        }
        return true;
    }

    private boolean hasPermission(final String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gibt zurück ob der standort-service eingeschaltet ist
     *
     * @return Boolean
     */
    public Boolean isLocationServiceEnabled() {

        // Without permission it returns false and leaves App.gpsDisabled and App.networkDisabled
        // unchanged.
        if (!hasLocationPermission()) {
            return false;
        }

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        log(logTag, "enabled providers " + lm.getProviders(true));

        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Stored in App for the rest of the app to read. Location counts as enabled if at least
        // one of the two providers is on.
        App.gpsDisabled = !gps_enabled;
        App.networkDisabled = !network_enabled;

        log(logTag, "has_location_access gps " + (!App.gpsDisabled));
        log(logTag, "has_location_access net " + (!App.networkDisabled));

        return (!App.gpsDisabled) || (!App.networkDisabled);
    }

    /**
     * Versteckt den Container für Werbung
     */
    public void hideAdContainer() {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.content_ad_container);
        if (adContainer != null) {
            // Hidden with GONE, so the container takes no space in the layout.
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ladet ein Fragment
     *
     * @param id
     * @param store
     */
    public void showDetail(int id, String store) {
        log(logTag, "zeigedetail id: " + id + " store: " + store);
        Fragment newFragment;
        newFragment = new StationFragment();
        Bundle args = new Bundle();
        // StationFragment reads the id under "tanke_id" and the source under "store".
        args.putInt("tanke_id", id);

        args.putString("store", store);

        newFragment.setArguments(args);

        // Fragment im content_frame einsetzen und auf den Back-Stack legen; a linked station that
        // arrives after the screen was left shows on return, and none after it was destroyed
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment).addToBackStack(null).commitAllowingStateLoss();
        // The value 4 is stored so that later refreshes reselect this fragment through
        // App.fragmentId.
        App.fragmentId = 4;
        // Rebuilds the options menu for the detail screen.
        invalidateOptionsMenu();
    }

    /**
     * Versteckt den Inhaltcontainer
     */
    public void hideContent() {
        log(logTag, "hide_content");
        // The current layout must contain content_frame, as the view is used without a null check;
        // the same holds for the error, loading and search views below.
        FrameLayout content = (FrameLayout) findViewById(R.id.content_frame);
        content.setVisibility(View.GONE);
    }

    /**
     * Versteckt nur den Inhaltcontainer für Errors
     */
    public void hideError() {
        log(logTag, "hide_error");
        RelativeLayout content = (RelativeLayout) findViewById(R.id.content_frame_error);
        content.setVisibility(View.GONE);
    }

    /**
     * Versteckt nur den Ladenscreen
     */
    public void hideLoading() {
        log(logTag, "hide_loading");
        RelativeLayout content = (RelativeLayout) findViewById(R.id.content_frame_loading);
        content.setVisibility(View.GONE);
    }

    /**
     * Versteckt die layout für den aktiven Suchfilter
     */
    public void hideSearch() {
        log(logTag, "hide_search");
        ConstraintLayout search = (ConstraintLayout) findViewById(R.id.active_search_layout);
        search.setVisibility(View.GONE);
    }


    /**
     * Gibt ob ein Zugang zum Netz besteht
     *
     * @return Boolean
     */
    public Boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network at all.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            log(logTag, "netinfo" + netInfo);
            return netInfo.isConnected();
        }
        return false;
    }

    /**
     * Log Funktion die später angepasst werden kann
     *
     * @param tag
     * @param message
     */
    protected void log(String tag, String message) {
    }

    /**
     * Stellt das gewählte Theme ein
     */
    public void setPreferredTheme() {
        // A null nightMode means the system mode is unknown. A missing theme preference then
        // defaults to dark instead of following the system.
        Boolean nightMode = app.isNightMode();

        if (nightMode != null) {
            App.currentTheme = app.preferences.getString("theme", App.themeSystem);
        } else {
            App.currentTheme = app.preferences.getString("theme", App.themeDark);
        }

        // Writing the value back guarantees the "theme" preference is set from the first start on.
        app.preferences.edit().putString("theme", App.currentTheme).apply();

        log(logTag, "setPreferredTheme current: " + App.currentTheme + "  night mode: " + nightMode);

        if (App.currentTheme.equals(App.themeSystem)) {
            // Under the system theme, an unknown night mode is treated as night. An unrecognised
            // theme string sets no theme, so the manifest theme stays in effect.
            if (nightMode == null || nightMode) {
                setTheme(R.style.AppTheme_Dark);
            } else {
                setTheme(R.style.AppTheme_Light);
            }
        } else if (App.currentTheme.equals(App.themeDark)) {
            setTheme(R.style.AppTheme_Dark);
        } else if (App.currentTheme.equals(App.themeLight)) {
            setTheme(R.style.AppTheme_Light);
        } else if (App.currentTheme.equals(App.themeBlitz)) {
            setTheme(R.style.AppTheme_Blitz);
        }

    }

    public void applyStatusBarStyle(final Activity activity) {
        // Only on API 35 and later. true asks for dark status bar icons on a light background,
        // which the light and blitz themes use; dark and unrecognised themes get light icons.
        if (Build.VERSION.SDK_INT >= 35) {

            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(activity.getWindow(), activity.getCurrentFocus());


            Boolean nightMode = app.isNightMode();

            if (App.currentTheme.equals(App.themeSystem)) {
                if (nightMode == null || nightMode) {
                    windowInsetsController.setAppearanceLightStatusBars(false);
                } else {
                    windowInsetsController.setAppearanceLightStatusBars(true);
                }
            } else if (App.currentTheme.equals(App.themeLight)) {
                windowInsetsController.setAppearanceLightStatusBars(true);
            } else if (App.currentTheme.equals(App.themeBlitz)) {
                windowInsetsController.setAppearanceLightStatusBars(true);
            } else {
                windowInsetsController.setAppearanceLightStatusBars(false);
            }
        }
    }

    /** Before the layout is set: the theme's status bar style (on the window's decor, made here). */
    public void prepareLayout() {
        // the window's insets controller needs the decor, which setContentView would make later
        getWindow().getDecorView();
        applyStatusBarStyle(this);
    }

    /** After the layout is set: the action bar's back arrow. */
    public void completeSetup(Activity activity) {
        // getActionBar returns null when the theme has no action bar, and then no arrow is shown.
        if (activity.getActionBar() != null) {
            activity.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /** The back arrow that completeSetup shows closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fügt den Container für Werbung an
     */
    public void showAdContainer() {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.content_ad_container);
        if (adContainer != null) {
            log(logTag, "show_ad_container() adContainer.setVisibility(View.VISIBLE); ");
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by onServiceConnected and cleared on disconnect or unbind. onStop and the permission
     * result unbind only while it is set.
     */
    protected Service locationService = null;

    /**
     * Zeigt die Listen mit den Tankstellen an
     */
    public void showContent() {
        log(logTag, "show_content");

        // The loading and error panels are hidden first, so only the content is left on screen.
        hideLoading();
        hideError();
        FrameLayout content = (FrameLayout) findViewById(R.id.content_frame);
        ConstraintLayout main_content = (ConstraintLayout) findViewById(R.id.main_content);

        log(logTag, "content_frame.getHeight() " + content.getHeight() + " " + content.getVisibility());

        content.setVisibility(View.VISIBLE);

        log(logTag, "content_frame.getHeight() " + content.getHeight() + " " +content.getVisibility());
        log(logTag, "main_content.getHeight() " + main_content.getHeight() + " ");

        log(logTag, "content_frame.getHeight() " + content.getHeight() + " " + content.getVisibility());
        log(logTag, "main_content.getHeight() " + main_content.getHeight() + " ");
    }

    private ServiceConnection locationConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // LocationService must return a LocationBinder from onBind for this cast to hold.
            LocationService.LocationBinder b = (LocationService.LocationBinder) binder;
            locationService = b.getService();
            log(logTag, "onServiceConnected()");
        }
        public void onServiceDisconnected(ComponentName className) {
            locationService = null;
            log(logTag, "onServiceDisconnected()");
        }
    };


    public void setupConsentUi() {
        // Does nothing until App.didomiReady is set. Each call registers a new listener.
        if (App.didomiReady) {
            consentListener = new EventListener() {
                @Override
                public void consentChanged(ConsentChangedEvent event) {
                    log(logTag, "ConsentChangedEvent");
                    app.logEvent("consentform_consentChanged", null);
                    // A change of consent rebuilds the ad area at once, so a banner can appear or
                    // give way to the fallback.
                    configureAds();
                }

                @Override
                public void hideNotice(HideNoticeEvent event) {
                    app.logEvent("consentform_hideNotice", null);
                }

                @Override
                public void noticeClickAgree(NoticeClickAgreeEvent event) {
                    app.logEvent("consentform_noticeClickAgree", null);
                }

                @Override
                public void noticeClickMoreInfo(NoticeClickMoreInfoEvent event) {
                    app.logEvent("consentform_noticeClickMoreInfo", null);
                }

                @Override
                public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
                    app.logEvent("consentform_PreferencesClickAgreeToAll", null);
                }

                @Override
                public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
                    app.logEvent("consentform_PreferencesClickDisagreeToAl", null);
                }

                @Override
                public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
                    app.logEvent("consentform_PreferencesClickSaveChoices", null);
                }

                @Override
                public void showNotice(ShowNoticeEvent event) {
                    app.logEvent("consentform_showNotice", null);
                }
            };


            log(logTag, "Didomi setupUI ");
            Didomi.getInstance().addEventListener(consentListener);
            // Hands this activity to Didomi.setupUI, after the listener above has been registered.
            Didomi.getInstance().setupUI(this);
        } else {
            log(logTag, "Didomi not ready ");
        }
    }


    /**
     * Zeigt nur den Inhaltcontainer für Errors
     *
     * @param message Nachricht die angezeigt werden soll
     */
    public void showError(Integer message) {
        log(logTag, "show_error: " + message);
        RelativeLayout content = (RelativeLayout) findViewById(R.id.content_frame_error);
        TextView content_text = (TextView) findViewById(R.id.content_frame_error_text);
        // A null message falls back to the server error text.
        if (message != null) {
            content_text.setText(message);
        } else {
            content_text.setText(R.string.serverfehler_title);
        }
        // The error panel is shown and the loading and content panels are hidden.
        content.setVisibility(View.VISIBLE);
        hideLoading();
        hideContent();
    }

    /**
     * Zeigt nur den Ladecontainer an
     *
     * @param message Nachricht die angezeigt werden soll in Form eines String resources
     */
    public void showLoading(Integer message) {
        log(logTag, "show_loading");
        RelativeLayout content = (RelativeLayout) findViewById(R.id.content_frame_loading);
        TextView content_text = (TextView) findViewById(R.id.content_frame_loading_text);
        // A null message falls back to the refresh text.
        if (message != null) {
            content_text.setText(message);
        } else {
            content_text.setText(R.string.refresh_message);
        }
        content.setVisibility(View.VISIBLE);
        hideError();
        hideContent();
    }

    /**
     * Zeigt die layout für den aktiven Suchfilter
     *
     * @param show_fuel_type Ob die Benzinsorte angezeigt werden soll
     * @param show_distance  Ob der umkreis angezeigt werden soll
     */
    public void showSearch(boolean show_fuel_type, boolean show_distance) {
        log(logTag, "show_search " + show_fuel_type + " " + show_distance);
        ConstraintLayout search = (ConstraintLayout) findViewById(R.id.active_search_layout);
        search.setVisibility(View.VISIBLE);
        TextView search_text = (TextView) findViewById(R.id.active_search_desc);
        // The text comes from app.activeSearch.describe, which is given both flags.
        String desc = app.activeSearch.describe(this, show_fuel_type, show_distance);
        search_text.setText(desc);
    }


    /**
     * Initialisiert die Aktivität
     *
     * @param savedInstanceState Von Android übergegeben
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        log(logTag, "onCreate");

        super.onCreate(savedInstanceState);

        // app and prefs must be set before anything else, because setPreferredTheme and the
        // listener below use them.
        app = (App) getApplication();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The theme is written back before the listener below exists, so the first start does
        // not count as a theme change and restart the app.
        setPreferredTheme();

        // Kept in a field: the preferences hold their listeners only weakly.
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                  String key) {

                log(logTag, "OnSharedPreferenceChangeListener key: " + key);

                // A value of "0" turns price filtering off; any other value, or a missing one,
                // turns it on.
                if (key.equals("show_alternative")) {

                    App.filterMissingPrices = true;

                    if (sharedPreferences.getString(key, "1").equals("0")) {
                        App.filterMissingPrices = false;
                    }
                    alternativeEnabled = true;

                } else if (key.equals("theme")) {
                    log(logTag, "theme setting" + sharedPreferences.getString("theme", "None"));
                    log(logTag, "theme changed restart!!!!");
                    // The app is relaunched from its launch intent. NEW_TASK with CLEAR_TASK
                    // removes the old task, so all screens are created again with the new theme.
                    Intent mStartActivity = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(App.packageName);

                    //restart
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BaseActivity.this.finish();
                    startActivity(mStartActivity);

                } else if (key.equals("length_unit")) {

                    // Any value other than "mile", including a missing one, means kilometres.
                    if (sharedPreferences.getString("length_unit", "km").equals("mile")) {
                        App.useMiles = true;
                    } else {
                        App.useMiles = false;
                    }


                } else if (key.equals("price_convert_currency")) {

                    // Cached files with the "cm_" prefix are deleted, so they are built again with
                    // the new currency; a change of marker colour does the same.
                    App.targetCurrency = sharedPreferences.getString(key, "");
                    app.deleteCacheFiles("cm_");

                } else if (key.equals("map_markers_color")) {

                    app.deleteCacheFiles("cm_");

                }

            }
        };
        // From here on, every preference change in this activity's lifetime reaches the listener.
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);

        log(logTag, "onCreate end");
    }

    @Override
    public void onDestroy() {
        log(logTag, "onDestroy");
        // Cancelling stops the refresh from touching this destroyed activity.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
        // A pending reload is dropped before the banner it would reload is destroyed.
        handler.removeCallbacks(adReloadRunnable);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        log(logTag, "onPause");
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String permissions[],
            final int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        log(logTag, "onRequestPermissionsResult");

        // Code 1337 triggers a rebind of the location service; code 1338 only logs the
        // notification result.
        if (requestCode == 1337) {

            if (locationService != null) {
                // Refresh the service with new permission
                unbindService(locationConnection);
                locationService = null;
                // Unbinding and binding again gives a new connection after the permission result.
                bindService(new Intent(this, LocationService.class),
                        locationConnection, Context.BIND_AUTO_CREATE);
            }
            // The consent UI is set up only while ads are shown.
            if(!App.adFree){
                setupConsentUi();
            }
        } else if (requestCode == 1338) {

            // Handle notification permission result
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only the first entry of grantResults is checked.
                log(logTag, "Notification permission result: granted");
            } else {
                // Permission denied - user can still use the app
                log(logTag, "Notification permission result: denied");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        log(logTag, "onResume");


    }


    @Override
    protected void onStart() {
        super.onStart();
        log(logTag, "onStart");
        // The binding lasts from onStart to onStop; locationService is filled once the connection
        // arrives.
        bindService(new Intent(this, LocationService.class),
                locationConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        log(logTag, "onStop");
        // Unbinds only once the connection has arrived.
        if (locationService != null) {
            unbindService(locationConnection);
            locationService = null;
        }
        super.onStop();
    }


    protected void waitForLocation(final MainActivity activity, final Boolean forceRefresh) {


        log(logTag, "wait_for_location start");


        AsyncTask<Void, Void, Void> waitForLocation = new AsyncTask<Void, Void, Void>() {

            // Counts half-second waits for this one task.
            private Integer count = 0;

            @Override
            protected void onPreExecute() {
                log(logTag, "AsyncTask onPreExecute() start App.location: " + App.userLocation);
                if (App.userLocation == null) {
                    // If a position is already known, no waiting panel is shown.
                    showLoading(R.string.location_wait_message);
                }
                log(logTag, "AsyncTask onPreExecute() finished");
            }

            protected Void waitInBackground(Void... params) {
                log(logTag, "AsyncTask doInBackground() start");

                // Bis zu 30 Sekunden auf einen Standort warten
                try {
                    // Stops as soon as other code sets App.userLocation, or after 60 waits of 500
                    // ms. An interrupt also ends the wait early.
                    while (App.userLocation == null && count < 60) {
                        Thread.sleep(500);
                        this.count++;
                        Thread.yield();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                log(logTag, "AsyncTask doInBackground() finished");

                return null;
            }

            protected void finishWait(Void result) {
                log(logTag, "AsyncTask onPostExecute() start");

                // Still no position: the content comes back behind a dismiss-only dialog and no
                // refresh starts.
                if (App.userLocation == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getString(R.string.nolocation_title));
                    builder.setMessage(getString(R.string.nolocation_message_retry))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    final AlertDialog alertDialog = builder.create();
                    showContent();
                    // A dialog cannot be shown on the window of a finishing activity.
                    if (!isFinishing()) {
                        alertDialog.show();
                    }

                } else {
                    // Once a position exists, a normal refresh follows: not from a swipe and with
                    // showOnSuccess false.
                    refreshData(activity, forceRefresh, false, false);
                }

                log(logTag, "AsyncTask onPostExecute() finished");
            }

            @Override
            protected Void doInBackground(Void... params) {
                waitInBackground(params);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                finishWait(result);
            }
        };
        // Runs in the thread pool, so the refresh it starts is not stuck behind it.
        waitForLocation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        log(logTag, "wait_for_location finished");
    }

    private class DeepRefreshTask extends AsyncTask {
        /**
         * Must be set before execute; it is both the station to load and the detail to open.
         */
        public Integer detailId;

        @Override
        protected Boolean doInBackground(Object... params) {
            return loadDeepInBackground((Void[]) params);
        }

        protected Boolean loadDeepInBackground(Void... params) {

            // Fetches the single station by its id.
            return ApiClient.loadStationById(app, detailId);

        }

        protected void publishDeep(Boolean success) {
            // Runs the same steps whether or not the load succeeded: it loads the stations in
            // "deep" mode, then opens the detail screen through showDetail.
            App.loadStations("deep", null);
            showDetail(detailId, "deep");
        }

        @Override
        protected void onPostExecute(Object object) {
            publishDeep((Boolean) object);
        }

        @Override
        protected void onPreExecute() {

        }
    }

}
