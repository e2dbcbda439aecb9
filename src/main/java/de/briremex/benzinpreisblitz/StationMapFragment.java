/*
 * Shows fuel stations as markers on a map and reloads them for whatever area is on screen.
 * onCreateView puts the map view inside a layout with a favorites button and a legend button. It
 * then waits for the map in getMapAsync, sets up the map and camera, registers camera listeners
 * and calls refreshForVisibleRegion. When the camera comes to rest after a gesture or API
 * animation, or after an orientation change, the request is debounced by 500 ms and then run on
 * the UI thread. refreshForVisibleRegion decides whether the view changed enough to fetch again.
 * If so, refreshDataSilent cancels the previous RefreshMapTask, which is held in a static field,
 * and starts a new one. On success that task calls refreshMarkers, which redraws every marker and
 * records each one's list index so a marker tap can open the station detail.
 */
package de.briremex.benzinpreisblitz;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class StationMapFragment extends SupportMapFragment implements
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener {
    private static final String TAG = StationMapFragment.class.getSimpleName();
    /**
     * Passed to the analytics screen tracking in onResume.
     */
    private final String screenName = "Map";

    /**
     * Written to activity.currentFragmentId in onResume and to App.fragmentId in onStart.
     */
    public Integer screenId = 2;
    private MainActivity activity;
    private GoogleMap map;
    /**
     * Set in onAttach from the host activity; marker taps are forwarded to it as showDetail calls.
     */
    private StationFragment.FavoriteListener listener;
    /**
     * Maps each Marker to the station's position in the list returned by App.loadStations. It is
     * cleared together with map.clear() in refreshMarkers so no stale markers stay behind.
     */
    private HashMap markerIndexes = new HashMap();
    /**
     * Only assigned in onMapReady when a user location is known; it holds the initial camera box
     * built around that location.
     */
    private LatLngBounds initialBounds;
    /**
     * Zoom and bearing start at -1, which never equals a real camera value, so the first
     * comparison in refreshForVisibleRegion always counts as a change.
     */
    private float lastZoom = -1;
    private float lastBearing = -1;
    /**
     * Center of the view at the last fetch; null until refreshForVisibleRegion has issued its
     * first request.
     */
    private Location lastCenter;
    /**
     * orientation is updated in onConfigurationChanged, and savedOrientation is copied from it
     * whenever a fetch is started. A mismatch lets onCameraIdle through and forces a refetch.
     */
    private int savedOrientation = 0, orientation = 0;
    /**
     * Last reason from onCameraMoveStarted. It starts at 0, which is none of the REASON_
     * constants, so onCameraIdle does nothing until a move has started or the orientation has
     * changed.
     */
    private int cameraMoveReason;

    /**
     * Pending debounced idle handler; replaced each time onCameraIdle schedules a new one.
     */
    ScheduledFuture scheduledCameraIdle;
    /**
     * Single background thread used only for the 500 ms idle debounce; it is shut down in
     * onDestroy.
     */
    ScheduledExecutorService scheduler = Executors
            .newSingleThreadScheduledExecutor();


    /**
     * Static, so it is shared by all instances. Each refreshDataSilent call replaces it, and
     * onCreate resets it to a fresh task that has not been started.
     */
    private static RefreshMapTask refreshTask;
    /**
     * Loads station data off the UI thread. Its public fields must be set before execution, as
     * refreshDataSilent does. A Boolean success flag travels from doInBackground to onPostExecute.
     */
    private class RefreshMapTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Null selects the default search around the user location or the search text; otherwise a
         * "map" search over this box string.
         */
        public String bbox;
        public Integer distance;
        /**
         * Fragment whose markers are redrawn on success; cleared after completion or cancel.
         */
        public StationMapFragment fetchStations;
        public Boolean forceRefresh;

        /**
         * Millisecond timestamps used to compute the load_duration and total_duration analytics
         * values.
         */
        private long backgroundStartTime;
        private long preExecuteTime;

        /**
         * Reads the active search settings from the app and returns whatever
         * ApiClient.loadJsonDataFromServer reports. There are three variants: default search
         * without coordinates, default search around App.userLocation, or map search over the
         * bounding box.
         */
        protected Boolean doInBackground(Void... params) {
            Boolean onlyOpen = activity.app.activeSearch.openOnly;
            String searchText = activity.app.activeSearch.location;
            Integer fuelType = activity.app.activeSearch.fuelType;
            String language = Locale.getDefault().getLanguage();
            backgroundStartTime = System.nanoTime() / 1000000;
            // With no box, the request uses the search radius and country. Coordinates are sent
            // only when a user location exists; otherwise they are null and the search text alone
            // locates the area.
            if (bbox == null) {
                if (App.userLocation == null) {
                    return ApiClient.loadJsonDataFromServer(
                            activity.app, null, null,
                            searchText,
                            activity.app.activeSearch.distance.floatValue(),
                            activity.app.activeSearch.country, language, onlyOpen, fuelType,
                            App.filterMissingPrices, "default", "",
                            activity.app.activeSearch.publicOnly,
                            activity.app.activeSearch.rydOnly,
                            activity.app.activeSearch.brands);
                } else {
                    return ApiClient.loadJsonDataFromServer(
                            activity.app, App.userLocation.getLatitude(),
                            App.userLocation.getLongitude(),
                            searchText,
                            activity.app.activeSearch.distance.floatValue(),
                            activity.app.activeSearch.country, language, onlyOpen, fuelType,
                            App.filterMissingPrices, "default", "",
                            activity.app.activeSearch.publicOnly,
                            activity.app.activeSearch.rydOnly,
                            activity.app.activeSearch.brands);
                }
            } else {
                // Map mode sends distance 0 and an empty country, because the area is given
                // entirely by the bbox string.
                return ApiClient.loadJsonDataFromServer(
                        activity.app, null, null, searchText, 0f, "",
                        language, onlyOpen, fuelType,
                        App.filterMissingPrices, "map", bbox,
                        activity.app.activeSearch.publicOnly,
                        activity.app.activeSearch.rydOnly,
                        activity.app.activeSearch.brands);
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancel(), so results from a replaced
         * request never reach the map.
         */
        @Override
        protected void onCancelled(Boolean result) {
            handleCancel(result);
        }

        /**
         * super.onCancelled(result) also invokes AsyncTask's no-argument onCancelled. The task's
         * reference to the fragment is dropped here.
         */
        protected void handleCancel(Boolean result) {
            super.onCancelled(result);
            activity.app.logEvent("refresh_cancelled", null);
            fetchStations = null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handlePostExecute(result);
        }

        /**
         * Runs on the UI thread before doInBackground and records the start time for
         * total_duration.
         */
        protected void onPreExecute() {
            AppUtils.log(TAG, "RefreshTaskMap: starting");
            preExecuteTime = System.nanoTime() / 1000000;
            activity.app.logEvent("refresh_start", null);
        }

        /**
         * Builds the analytics bundle. load_duration covers only the background work, while
         * total_duration also includes the time queued before it. Example: preExecute at 1000 ms,
         * background start at 1010, done at 1510 gives load 500 and total 510.
         */
        protected void handlePostExecute(Boolean result) {
            AppUtils.log(TAG, "RefreshTask.onPostExecute result " + result);
            Bundle bundle = new Bundle();
            bundle.putString("fuel", activity.app.activeSearch.fuelType.toString());
            bundle.putString("distance", activity.app.activeSearch.distance.toString());
            bundle.putLong("load_duration", (System.nanoTime() / 1000000) - backgroundStartTime);
            bundle.putString("mode", "map");
            if (result) {
                bundle.putString("result", "success");
                // Markers are only redrawn while the fragment is still attached; otherwise the
                // result is just logged.
                if (getActivity() != null && fetchStations.isAdded()) {
                    fetchStations.refreshMarkers(distance, forceRefresh);
                    AppUtils.log(TAG, "RefreshTaskMap: finished");
                } else {
                    AppUtils.log(TAG, "RefreshTaskMap: !isAdded");
                    AppUtils.log(TAG, "onPostExecute isadded    " + isAdded());
                    AppUtils.log(TAG, "onPostExecute activity   " + getActivity());
                }
            } else {
                bundle.putString("result", "error");
            }
            bundle.putLong("total_duration", (System.nanoTime() / 1000000) - preExecuteTime);
            activity.app.logEvent("refresh_done", bundle);
            // The server message is shown for both success and error results.
            activity.showServerMessage();
            fetchStations = null;
        }
    }

    /**
     * Any task not already cancelled is cancelled with interruption, so only the newest request
     * can draw markers. THREAD_POOL_EXECUTOR keeps the new task from queuing behind other
     * AsyncTasks on the default serial executor.
     */
    protected void refreshDataSilent(MainActivity activity, String bbox,
                                     Integer distance, Boolean forceRefresh) {
        AppUtils.log(TAG, "starte aktualisiere_daten_silent_map");
        if (refreshTask != null && refreshTask.isCancelled() == false) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
        refreshTask = new RefreshMapTask();
        refreshTask.fetchStations = this;
        refreshTask.bbox = bbox;
        refreshTask.distance = distance;
        refreshTask.forceRefresh = forceRefresh;
        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AppUtils.log(TAG, "ende aktualisiere_daten_silent_map");
    }

    /**
     * pt3 is the south-east corner. distance1 is the north–south side along the east edge, and
     * distance2 is the east–west side along the south edge. The smaller one is returned, e.g. a
     * view 10 km tall and 6 km wide yields about 6000.
     */
    public Float shortestSideMeters(LatLngBounds latLngBounds) {

        Location pt1 = new Location(LocationManager.GPS_PROVIDER);
        Location pt2 = new Location(LocationManager.GPS_PROVIDER);
        Location pt3 = new Location(LocationManager.GPS_PROVIDER);
        pt1.setLatitude(latLngBounds.northeast.latitude);
        pt1.setLongitude(latLngBounds.northeast.longitude);
        pt2.setLatitude(latLngBounds.southwest.latitude);
        pt2.setLongitude(latLngBounds.southwest.longitude);
        pt3.setLatitude(latLngBounds.southwest.latitude);
        pt3.setLongitude(latLngBounds.northeast.longitude);
        Float distance1 = pt1.distanceTo(pt3);
        Float distance2 = pt3.distanceTo(pt2);
        if (distance1 > distance2) {
            return distance2;
        } else {
            return distance1;
        }
    }

    /**
     * Needs map to be set, so it is only called after onMapReady. The bbox is "swLat,swLng
     * neLat,neLng" with five decimals in Locale.US, so the decimal point stays a dot on any device
     * locale.
     */
    public void refreshForVisibleRegion() {
        LatLngBounds curScreenBounds = map.getProjection().getVisibleRegion().latLngBounds;
        AppUtils.log(TAG, "onCameraIdle_internal         " + curScreenBounds.toString());
        String bbox = String.format(Locale.US, "%.5f", curScreenBounds.southwest.latitude)
                + ","
                + String.format(Locale.US, "%.5f", curScreenBounds.southwest.longitude)
                + " "
                + String.format(Locale.US, "%.5f", curScreenBounds.northeast.latitude)
                + ","
                + String.format(Locale.US, "%.5f", curScreenBounds.northeast.longitude);

        Float shortestSide = shortestSideMeters(curScreenBounds);
        // Half the shorter side in km, rounded. For example, 6000 m gives round(3.0) = 3.
        Integer distance = Math.round(shortestSide / 2000f);
        LatLng newCenter = curScreenBounds.getCenter();
        Location newCenterLocation = new Location("");
        newCenterLocation.setLatitude(newCenter.latitude);
        newCenterLocation.setLongitude(newCenter.longitude);

        AppUtils.log(TAG, "new center " + newCenter.toString());
        AppUtils.log(TAG, "entf km  " + distance.toString());

        CameraPosition cameraPos = map.getCameraPosition();
        if (lastCenter != null) {
            AppUtils.log(TAG, "verschoben um " + newCenterLocation.distanceTo(lastCenter));
        } else {
            AppUtils.log(TAG, "startpoint is null");
        }
        AppUtils.log(TAG, "lastzoomlevel: " + lastZoom);
        AppUtils.log(TAG, "zoomlevel:     " + cameraPos.zoom);
        // The out-of-area notice is shown once and the flag reset.
        if (App.outOfSearchArea) {
            Toast.makeText(activity, R.string.out_of_search_area, Toast.LENGTH_LONG).show();
            App.outOfSearchArea = false;
        }
        // Above 25, meaning a shorter side of at least about 51 km, only a zoom-in hint appears.
        // No fetch is made and the last-view state stays unchanged. Otherwise it refetches on the
        // first call, when the center moved more than 12% of the shorter side (720 m for a 6000 m
        // side), or when zoom, bearing or orientation changed.
        if (distance > 25) {
            Toast.makeText(activity, R.string.map_zoom_in, Toast.LENGTH_LONG).show();
        } else if (lastCenter == null
                || newCenterLocation.distanceTo(lastCenter) > (0.12 * shortestSide)
                || cameraPos.zoom != lastZoom
                || cameraPos.bearing != lastBearing
                || savedOrientation != orientation) {
            // State is saved before the request starts, so the next idle compares against this
            // fetch.
            lastCenter = newCenterLocation;
            savedOrientation = orientation;
            lastZoom = cameraPos.zoom;
            lastBearing = cameraPos.bearing;
            refreshDataSilent(activity, bbox, distance, false);
        }
    }

    /**
     * Removes every marker and rebuilds them from App.loadStations("map", ...). markerIndexes
     * keeps each marker's position in that list. Requires map to be set.
     */
    public void refreshMarkers(Integer distance, Boolean forceRefresh) {
        AppUtils.log(TAG, "refreshmarker start");
        map.clear();
        markerIndexes.clear();
        Integer fuelType = activity.app.activeSearch.fuelType;
        ArrayList<Station> tmpStations = App.loadStations("map", fuelType);
        activity.prefs.edit().putBoolean("ryd_station_near", App.rydStationNear).apply();
        AppUtils.log(TAG, "list size: " + tmpStations.size() + " entf:" + distance);
        Integer index = 0;
        Boolean onlyFavorites = activity.prefs.getBoolean("favoritenfilter", false);
        // Uses the shorter screen side, so the threshold below does not depend on rotation.
        Integer screenWidth = activity.getScreenWidth();
        if (screenWidth > activity.getScreenHeight()) {
            screenWidth = activity.getScreenHeight();
        }
        for (final Station station : tmpStations) {
            if (!onlyFavorites
                    || station.isFavorite(activity.prefs)) {
                LatLng position = new LatLng(station.latitude, station.longitude);

                // entscheide, ob marker_price oder marker_dot
                String markerType = "dot";
                // A "dot" preference always gives dots and "price" always gives price markers.
                // With "auto", price markers are chosen when near enough (distance under 10 for a
                // shorter side of at most 480 px, under 15 above that) or when the list has fewer
                // than 50 stations. Example: 1080 px and distance 12 gives price; distance 16 with
                // 80 stations gives dot. && binds tighter than ||.
                if (!activity.prefs.getString("map_markers", "auto").equals("dot")) {
                    if (activity.prefs.getString("map_markers", "auto").equals("price")
                            // Entfernungen für kleine Bildschrime
                            || screenWidth <= 480 && distance < 10
                            // Entfernugen für große Bildschirme
                            || screenWidth > 480 && distance < 15
                            // bei weniger als 50 Stationen Preis-Marker verwenden
                            || tmpStations.size() < 50
                            ) {
                        markerType = "price";

                    }
                }
                BitmapDescriptor markerIcon;
                float offset;
                if (markerType.equals("price")) {
                    Bitmap markerBitmap = station.createMarkerBitmap(activity, station, fuelType);
                    markerIcon = BitmapDescriptorFactory.fromBitmap(markerBitmap);
                    // Price markers are anchored at 75% of their height, while dots are centered
                    // on the position.
                    offset = 0.75f;
                } else {
                    Bitmap markerBitmap = station.getMarkerDotBitmap(activity, station, fuelType);
                    markerIcon = BitmapDescriptorFactory.fromBitmap(markerBitmap);
                    offset = 0.5f;
                }

                // zIndex from the station's color rank decides which overlapping markers are drawn
                // on top.
                Marker myMarker = map.addMarker(new MarkerOptions().position(position)
                        .icon(markerIcon).anchor(0.5f, offset).zIndex(station.getColorRank()));
                markerIndexes.put(myMarker, index);
            }
            // Counts every station, including those skipped by the favorites filter, so marker
            // indexes match positions in the full list.
            index = index + 1;
        }
        AppUtils.log(TAG, "refreshmarker end");
    }

    /**
     * The host activity must implement StationFragment.FavoriteListener; otherwise a
     * ClassCastException with a descriptive message is rethrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (StationFragment.FavoriteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement detail");
        }
    }

    /**
     * Debounce: each qualifying idle event cancels the pending run without interrupting one
     * already running, then schedules a new one 500 ms later. The delayed run hops to the UI
     * thread because map calls must happen there. Idle events after developer-driven camera moves
     * are ignored unless the orientation changed.
     */
    @Override
    public void onCameraIdle() {
        if (cameraMoveReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
                || cameraMoveReason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION
                || savedOrientation != orientation
                ) {
            if ((scheduledCameraIdle != null) && (!scheduledCameraIdle.isDone())) {
                scheduledCameraIdle.cancel(false);
                AppUtils.log(TAG, "scheduledFuture.cancel()");
            }
            scheduledCameraIdle = scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    {
                        AppUtils.log(TAG, "scheduledFuture.run()");
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                refreshForVisibleRegion();
                            }
                        });
                    }

                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The next two callbacks are not registered with the map in onMapReady, so the map does not
     * call them.
     */
    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraMoveStarted(int reason) {
        cameraMoveReason = reason;
    }

    /**
     * When the orientation differs from the one of the last fetch, the debounced idle path runs.
     * refreshForVisibleRegion then refetches because of the mismatch.
     */
    @Override
    public void onConfigurationChanged(Configuration newOrientation) {
        super.onConfigurationChanged(newOrientation);
        AppUtils.log(TAG, "onConfigurationChanged:" + newOrientation.orientation);
        orientation = newOrientation.orientation;
        if (savedOrientation != orientation) {
            onCameraIdle();
        }
    }

    /**
     * The activity is cast to MainActivity, which every other method depends on. The static task
     * slot is reset to an unstarted task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        refreshTask = new RefreshMapTask();
    }

    // SupportMapFragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The map view created by the superclass is nested inside map_frame, and that holder is
        // returned so the buttons sit over the map.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        AppUtils.log(TAG, "onCreateView ");
        ConstraintLayout rootHolder = (ConstraintLayout) inflater.inflate(
                R.layout.map_frame, container, false);
        FrameLayout mapFrame = (FrameLayout) rootHolder.findViewById(R.id.map_wrapper);
        mapFrame.addView(rootView);
        final ImageButton legendbutton = (ImageButton) rootHolder.findViewById(R.id.legend_button);
        final ImageButton favButton = (ImageButton) rootHolder.findViewById(R.id.favoriten_button);
        // The star icon starts out matching the stored favorites filter.
        if (activity.prefs.getBoolean("favoritenfilter", false)) {
            favButton.setImageResource(R.drawable.ic_action_star_yellow_24);
            Toast.makeText(activity, R.string.favoriten_filter_enabled, Toast.LENGTH_SHORT).show();
        }
        // Toggles the filter with commit() so refreshMarkers reads the new value right away. It
        // redraws from the loaded stations without a new fetch, using the same distance formula as
        // refreshForVisibleRegion. Needs map to be ready.
        favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (activity.prefs.getBoolean("favoritenfilter", false)) {
                    favButton.setImageResource(R.drawable.ic_action_star_border_light);
                    activity.prefs.edit().putBoolean("favoritenfilter", false).commit();
                    Toast.makeText(activity, R.string.favoriten_filter_disabled, Toast.LENGTH_SHORT).show();
                } else {
                    favButton.setImageResource(R.drawable.ic_action_star_yellow_24);
                    activity.prefs.edit().putBoolean("favoritenfilter", true).commit();
                    Toast.makeText(activity, R.string.favoriten_filter_enabled, Toast.LENGTH_SHORT).show();
                }
                LatLngBounds curScreenBounds = map.getProjection().getVisibleRegion().latLngBounds;
                Float shortestSide = shortestSideMeters(curScreenBounds);
                Integer distance = Math.round(shortestSide / 2000f);
                refreshMarkers(distance, false);
            }
        });
        legendbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each legend circle is mutate()d so setting its color does not change the shared
                // drawable state of the others.
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.map_legend);
                ImageView img_cheapest = dialog.findViewById(R.id.img_cheapest);
                ImageView img_moderate = dialog.findViewById(R.id.img_moderate);
                ImageView img_above_average = dialog.findViewById(R.id.img_above_average);
                ImageView img_expensive = dialog.findViewById(R.id.img_expensive);
                ImageView img_closed = dialog.findViewById(R.id.img_closed);
                GradientDrawable cheapestcircle = (GradientDrawable) activity.getResources().getDrawable(R.drawable.marker_dot_bg).mutate();
                GradientDrawable moderatecircle = (GradientDrawable) activity.getResources().getDrawable(R.drawable.marker_dot_bg).mutate();
                GradientDrawable above_average_circle = (GradientDrawable) activity.getResources().getDrawable(R.drawable.marker_dot_bg).mutate();
                GradientDrawable expensivecircle = (GradientDrawable) activity.getResources().getDrawable(R.drawable.marker_dot_bg).mutate();
                GradientDrawable closedcircle = (GradientDrawable) activity.getResources().getDrawable(R.drawable.marker_dot_bg).mutate();
                cheapestcircle.setColor(activity.app.getMarkerColor("cheap"));
                moderatecircle.setColor(activity.app.getMarkerColor("moderate"));
                above_average_circle.setColor(activity.app.getMarkerColor("above_median"));
                expensivecircle.setColor(activity.app.getMarkerColor("expensive"));
                closedcircle.setColor(activity.app.getMarkerColor("closed"));
                img_cheapest.setImageDrawable(cheapestcircle);
                img_moderate.setImageDrawable(moderatecircle);
                img_above_average.setImageDrawable(above_average_circle);
                img_expensive.setImageDrawable(expensivecircle);
                img_closed.setImageDrawable(closedcircle);
                dialog.setTitle(R.string.map_legend_title);
                // Tapping anywhere on the legend content closes the dialog.
                dialog.findViewById(R.id.map_legend_wrapper).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setCancelable(true);
            }
        });

        getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap m) {
                AppUtils.log(TAG, "onMapReady ");
                map = m;
                Integer radius;
                if (App.radiusOverride > 0) {
                    radius = App.radiusOverride * 1000;
                } else {
                    radius = activity.app.activeSearch.distance.intValue() * 1000;
                }
                if (map == null) {
                    return;
                }
                Boolean isDarkTheme = activity.app.getDarkThemeSetting();
                String mapThemeKey = activity.prefs.getString("theme_map",
                        App.themeSystem);
                if (mapThemeKey.equals(App.themeDark)
                        || (mapThemeKey
                        .equals(App.themeSystem)
                        && isDarkTheme != null && isDarkTheme)) {
                    // dark map color scheme
                    map.setMapColorScheme(1);
                }

                // Unknown map_type values leave the map's default type in place.
                String mapType = activity.prefs.getString("map_type", "normal");
                if (mapType.equals("normal")) {
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else if (mapType.equals("hybrid")) {
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else if (mapType.equals("satellite")) {
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                MapsInitializer.initialize(activity);
                // The my-location layer is enabled only with fine location permission, since
                // enabling it without that permission throws a SecurityException.
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setCompassEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                //initialize map with center/radius
                if (App.userLocation != null) {
                    // Builds a box of radius meters around the user. For example, 5000 m gives
                    // ±0.0694° longitude (5000/72000) and ±0.045° latitude (5000/111000).
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    // approx. meters per degree of longitude / latitude
                    LatLng east = new LatLng(App.userLocation.getLatitude(), App.userLocation.getLongitude() + radius / 72000f);
                    LatLng west = new LatLng(App.userLocation.getLatitude(), App.userLocation.getLongitude() - radius / 72000f);
                    LatLng north = new LatLng(App.userLocation.getLatitude() + radius / 111000f, App.userLocation.getLongitude());
                    LatLng south = new LatLng(App.userLocation.getLatitude() - radius / 111000f, App.userLocation.getLongitude());

                    builder.include(west).include(east).include(south).include(north);
                    initialBounds = builder.build();
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    // The padding is 4% of the display width, e.g. 43 px at 1080. Passing the
                    // display size lets this work before the map view has been laid out.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(initialBounds, width, height, (int) (width * 0.04)));
                } else {
                    // Without a location, a default-mode fetch starts with forceRefresh true. The
                    // refreshForVisibleRegion call at the end of this callback then usually starts
                    // a map-mode request, which cancels this one unless the view is too far out
                    // (distance over 25).
                    refreshDataSilent(activity, null, 0, true);
                }


                // The tap is turned into the station's list index for the detail view. Returning
                // true consumes the event, so the map's default marker behavior does not run.
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    public boolean onMarkerClick(Marker marker) {
                        listener.showDetail((Integer) markerIndexes.get(marker), "map");
                        return true;
                    }
                });

                // Registered only now, after the initial camera move, so that move is not handled
                // as a user camera change.
                map.setOnCameraIdleListener(StationMapFragment.this);
                map.setOnCameraMoveStartedListener(StationMapFragment.this);

                // lastCenter is still null here, so this first call fetches unless the view is too
                // far zoomed out.
                refreshForVisibleRegion();
            }
        });
        return rootHolder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.log(TAG, "onDestroy");
        // shutdownNow also discards any pending debounced refresh.
        scheduler.shutdownNow();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.log(TAG, "onPause");
        // Hides the search UI that onResume shows.
        activity.hideSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.currentFragmentId = screenId;
        activity.app.analytics.setCurrentScreen(activity, screenName, null);
        // A missing action bar makes getActionBar() return null; the resulting
        // NullPointerException skips the title and search setup.
        try {
            activity.getActionBar().setTitle(R.string.nav_drawer_map);
            activity.showSearch(true, false);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.log(TAG, "onStart");
        // Records this screen globally and rebuilds the options menu for it.
        App.fragmentId = screenId;
        activity.invalidateOptionsMenu(); // create/update Menu
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.log(TAG, "onStop");
    }
}
