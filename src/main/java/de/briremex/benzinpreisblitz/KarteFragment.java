/*
 * Shows stations on a Google map around the current search centre and reloads them for whatever
 * area the user pans or zooms to. On its first start the fragment waits for the map, draws a
 * radius circle, a centre marker and one marker per station from AppBase's list, then fits the
 * camera to all of them. Camera-idle events after a gesture, a control animation or an orientation
 * change are debounced by 750 ms on a single-thread scheduler, then handled back on the UI thread.
 * That handler shrinks the visible region and, if the view changed enough, starts RefreshTaskMap
 * with the region as a bounds string. When the load succeeds, the task calls refreshmarkers to
 * redraw. marker_list links each marker to its list index so that an info-window tap can open the
 * detail view through the activity callback.
 */
package de.briremex.benzinpreisblitz;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.briremex.benzinpreisblitz.DetailFragment.detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements the camera listeners itself, so onMapReady can register this fragment as the handler
 * for move-start and idle events.
 */
public class KarteFragment extends SupportMapFragment implements OnCameraMoveStartedListener,
        OnCameraIdleListener {

    private static final String TAG = KarteFragment.class.getSimpleName();
    /**
     * Null until onMapReady runs; onCameraIdle_internal and refreshmarkers dereference it without
     * a check.
     */
    private GoogleMap mMap;
    private MainActivity mainActivity;
    /**
     * Covers every station plus four points at the search radius; used only to place the initial
     * camera.
     */
    private LatLngBounds bounds;
    /**
     * Written by onCameraMoveStarted and read by onCameraIdle; the initial 0 matches none of the
     * listener's reason constants.
     */
    private int last_movereason;
    /**
     * Maps each station marker to its index in the list it was built from. The info-window click
     * uses this index as the detail id, and refreshmarkers rebuilds the map from scratch.
     */
    private HashMap<Marker, Integer> marker_list = new HashMap<Marker, Integer>();
    /**
     * Centre of the area last requested. It starts as AppBase.location and is replaced on each
     * reload, so it is the reference for the "moved far enough" test.
     */
    private Location startpoint;
    private detail mCallback;
    private String name = "Map";
    public Integer fragment_id = 2;
    /**
     * The -1 sentinels make the first idle check see a changed zoom and bearing, so the first
     * settled view always reloads unless the area is too large.
     */
    private float lastzoomlevel = -1;
    private float lastbearing = -1;
    /**
     * Needed because inside the anonymous map callback "this" refers to the callback and not to
     * the fragment.
     */
    private KarteFragment self;
    /**
     * Both start at 0. last_orientation is updated only when a reload is started, so a rotation
     * keeps forcing onCameraIdle through until data for the new shape has been requested.
     */
    private int last_orientation = 0;
    private int current_orientation = 0;
    /**
     * Prevents drawing the circle, markers and listeners again on every onStart. It is set only
     * after a successful first draw.
     */
    private Boolean mapinit_done = false;
    /**
     * A single thread holds the pending debounce task; onDestroy shuts it down.
     */
    ScheduledExecutorService backgroundExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * The currently pending debounce run, if any; each new idle event cancels it and replaces it.
     */
    ScheduledFuture scheduledFuture;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        self = this;
        Utility.logd(TAG, "onStart init_done" + mapinit_done);

        // Publishes which fragment is active before the menu is rebuilt, so the options menu can
        // reflect the map screen.
        AppBase.fragment_id = fragment_id; // aktuelles Fragment im appbase übergeben
        mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.invalidateOptionsMenu(); // neu anzeigen
        startpoint = AppBase.location;

        // The first-time setup runs only until it completes once. If the map or the centre
        // coordinates are missing, it is retried on the next onStart.
        if (!mapinit_done)
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    // The fuel type is stored as a numeric string, default "2". The parsed int
                    // selects the price and the icon for each station.
                    String sorte = ((BaseActivity) mainActivity).prefs.getString("sorte", "2");
                    int intsorte = Integer.parseInt(sorte);
                    ArrayList<Tankstelle> tankstellen_liste = AppBase.get_tankstellen_liste("map", sorte);
                    ((BaseActivity) mainActivity).prefs.edit().putBoolean("ryd_station_near", AppBase.ryd_station_near).apply();

                    Integer result_entfernung_meter;
                    // A positive search result distance in km wins; otherwise the "entfernung"
                    // preference is used. For example, 5 km becomes a circle radius of 5000 m.
                    if (AppBase.result_entfernung > 0)
                        result_entfernung_meter = AppBase.result_entfernung * 1000;
                    else
                        result_entfernung_meter = Integer.parseInt(((BaseActivity) mainActivity).prefs.getString("entfernung", "5")) * 1000;

                    // Without centre coordinates nothing is drawn and mapinit_done stays false.
                    if ((googleMap != null) && (AppBase.jsonDataLat != null) && (AppBase.jsonDataLon != null)) {
                        MapsInitializer.initialize(mainActivity);

                        //Houston, we have a center of search ..
                        googleMap.addCircle(new CircleOptions()
                                .center(new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon))
                                .radius(result_entfernung_meter) // In meters
                                .strokeColor(Color.LTGRAY)
                                .strokeWidth(4)
                        );

                        String ort = ((BaseActivity) mainActivity).prefs.getString("ort", getString(R.string.aktueller_standort));
                        // When the chosen place is the device location, the blue my-location layer
                        // marks the centre, but only if fine location is granted. Otherwise a dot
                        // marker is placed at the centre coordinates.
                        if (ort.equals(getString(R.string.aktueller_standort))) {
                            //Houston, we have <ort> = current position
                            if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                                googleMap.setMyLocationEnabled(true);
                        } else {
                            //Houston, we have <ort> = SOME POSITION
                            LatLng latLng = new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon);
                            // This centre dot is not put into marker_list, so it has no detail
                            // index.
                            googleMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot))
                                    .anchor(0.5f, 0.5f));
                        }

                        LatLngBounds.Builder bc = new LatLngBounds.Builder();

                        int id = 0;
                        // The id is the station's position in tankstellen_liste. The detail view
                        // resolves it against that list, so the list order must not change between
                        // drawing and tapping.
                        for (Tankstelle rslt : tankstellen_liste) {
                            LatLng latLng = new LatLng(rslt.lat, rslt.lon);

                            bc.include(latLng);
                            String str_geschlossen = "";
                            if (!rslt.offen)
                                str_geschlossen = getString(R.string.map_geschlossen_hint);

                            TankstellePreis tp = rslt.getAltPreis(intsorte);
                            // A first price part of "0,00" is treated as an unknown price.
                            // Otherwise both price parts and the country currency form the line,
                            // and a closed hint is appended for stations that are not open.
                            String str_preise = (tp.preis_1.equals("0,00") ?
                                            (getString(R.string.unknown_price) + "\n" + str_geschlossen)
                                            :
                                            (tp.preis_1 + tp.preis_2 + " " + rslt.getCountryCurrency() + "\n" + str_geschlossen)
                            );
                            // The vertical anchor of 0.7 puts the marker position slightly above
                            // the icon's bottom edge.
                            Marker marker = googleMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title((rslt.getCaption())) //overwrite alias with caption
                                    .snippet(rslt.strasse + " " + rslt.hnr + "\n" +
                                            rslt.plz + " " + rslt.ort + "\n" +
                                            tp.getSorte(mainActivity)
                                            + ": " + str_preise)
                                    .icon(BitmapDescriptorFactory.fromBitmap(rslt.createCustomMarkerIcon(mainActivity, rslt, intsorte)))
                                    .anchor(0.5f, 0.7f));
                            marker_list.put(marker, id);
                            id++;
                        }

                        //Computing extreme
                        LatLng ne = new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon + result_entfernung_meter / (72*1000.0F));
                        LatLng nw = new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon - result_entfernung_meter / (72*1000.0F));
                        LatLng nn = new LatLng(AppBase.jsonDataLat + result_entfernung_meter / (111*1000.0F), AppBase.jsonDataLon);
                        LatLng ns = new LatLng(AppBase.jsonDataLat - result_entfernung_meter / (111*1000.0F), AppBase.jsonDataLon);
                        bc.include(nw).include(ne).include(ns).include(nn);

                        // The builder always has at least these four radius points, so build() has
                        // input even when the station list is empty.
                        bounds = bc.build();
                        int screen_width = getResources().getDisplayMetrics().widthPixels;
                        int screen_height = getResources().getDisplayMetrics().heightPixels;
                        // The margin is 4% of screen width; for example, 1080 px gives (int)43.2 =
                        // 43 px on each edge.
                        int screen_margin = (int) (screen_width * 0.04);
                        // Passing explicit screen dimensions lets newLatLngBounds work even before
                        // the map view has been laid out.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, screen_width, screen_height, screen_margin));

                        googleMap.setOnMarkerClickListener(new OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                marker.showInfoWindow();
                                // Returning true skips the map's default handling, which would
                                // also move the camera. The info window is therefore opened
                                // explicitly.
                                return true; // Return true to consume the event. (Event is last in chain, not passed on)
                            }
                        });
                        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                // Hands the station's list index and the "map" source to the
                                // activity, which shows the detail screen.
                                mCallback.zeigedetail(marker_list.get(marker), "map");
                            }
                        });
                        googleMap.getUiSettings().setZoomControlsEnabled(true);
                        googleMap.getUiSettings().setCompassEnabled(true);

                        // getInfoWindow returning null keeps the standard frame, and
                        // getInfoContents supplies the body. This lets the multi-line snippet show
                        // with its line breaks.
                        googleMap.setInfoWindowAdapter(new InfoWindowAdapter() {
                            // Use default InfoWindow frame
                            @Override
                            public View getInfoWindow(Marker marker) {
                                return null;
                            }

                            // Defines the contents of the InfoWindow
                            @Override
                            public View getInfoContents(Marker marker) {
                                LinearLayout info = new LinearLayout(mainActivity);
                                info.setOrientation(LinearLayout.VERTICAL);

                                TextView title = new TextView(mainActivity);
                                title.setTextColor(Color.BLACK);
                                title.setGravity(Gravity.CENTER);
                                title.setTypeface(null, Typeface.BOLD);
                                title.setText(marker.getTitle());

                                TextView snippet = new TextView(mainActivity);
                                snippet.setTextColor(Color.GRAY);
                                snippet.setText(marker.getSnippet());

                                info.addView(title);
                                info.addView(snippet);

                                return info;
                            }
                        });
                        // Listeners are registered only at the end of setup.
                        mMap.setOnCameraIdleListener(self);
                        mMap.setOnCameraMoveStartedListener(self);

                        mapinit_done = true;
                    }
                }
            });
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Utility.logd(TAG, "onConfigurationChanged:" + config.orientation);
        // A rotation runs the idle path directly, because the visible region changes shape without
        // any camera move event.
        current_orientation = config.orientation;
        if (last_orientation != current_orientation) {
            onCameraIdle();
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        last_movereason = reason;
    }

    @Override
    public void onCameraIdle() {

        // Only user gestures and animations from the built-in controls trigger a reload; camera
        // moves started by code (developer animations) are ignored unless the orientation changed.
        if (last_movereason == OnCameraMoveStartedListener.REASON_GESTURE
                || last_movereason == OnCameraMoveStartedListener.REASON_API_ANIMATION
                || last_orientation != current_orientation) {
            // cancel(false) drops a run that has not started yet. Rapid idle events therefore keep
            // pushing the reload back, and only the last one within 750 ms goes through.
            if (scheduledFuture != null && !scheduledFuture.isDone()) {
                scheduledFuture.cancel(false);
                Utility.logd(TAG, "scheduledFuture.cancel()");
            }
            scheduledFuture = backgroundExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    Utility.logd(TAG, "scheduledFuture.run()");
                    // The scheduler thread must not touch the map or views, so the actual work is
                    // posted back to the UI thread.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCameraIdle_internal();
                        }
                    });
                }
            }, 750, TimeUnit.MILLISECONDS);
        }
    }

    public void onCameraIdle_internal() {
        LatLngBounds tmp_latLngBounds = mMap.getProjection().getVisibleRegion().latLngBounds;
        Utility.logd(TAG, "bounds         " + tmp_latLngBounds.toString());
        // Twelve percent in total is trimmed, 6% from each side, so stations are requested only
        // for the inner part of the screen.
        double reduce_factor = 12;
        tmp_latLngBounds = reduceBounds(tmp_latLngBounds, reduce_factor);
        Utility.logd(TAG, "bounds reduced " + tmp_latLngBounds.toString());
        String str_bounds = "";
        // Produces "southLat,westLon northLat,eastLon" with five decimals, for example
        // "48.10000,11.50000 48.20000,11.60000". Locale.US forces a dot as the decimal separator
        // whatever the device locale is.
        str_bounds += String.format(Locale.US,"%.5f",tmp_latLngBounds.southwest.latitude) + ","
                + String.format(Locale.US,"%.5f",tmp_latLngBounds.southwest.longitude);

        str_bounds += " " + String.format(Locale.US,"%.5f",tmp_latLngBounds.northeast.latitude)
                + "," + String.format(Locale.US,"%.5f",tmp_latLngBounds.northeast.longitude);

        Utility.logd(TAG, "bounds " + tmp_latLngBounds.toString());
        Utility.logd(TAG, "str_bounds " + str_bounds);

        Location ne = new Location("gps");
        Location sw = new Location("gps");
        Location cx = new Location("gps");
        ne.setLatitude(tmp_latLngBounds.northeast.latitude);
        ne.setLongitude(tmp_latLngBounds.northeast.longitude);
        sw.setLatitude(tmp_latLngBounds.southwest.latitude);
        sw.setLongitude(tmp_latLngBounds.southwest.longitude);

        // cx is the south-east corner. ne→cx measures the north-south extent and cx→sw the
        // east-west extent; Location.distanceTo returns metres.
        cx.setLatitude(tmp_latLngBounds.southwest.latitude);
        cx.setLongitude(tmp_latLngBounds.northeast.longitude);

        Float diff_lat_km = ne.distanceTo(cx);
        Float diff_lon_km = cx.distanceTo(sw);
        // Keeps the shorter of the two extents, so the later thresholds follow the narrow side of
        // the screen.
        Float diff_km = (diff_lat_km > diff_lon_km ? diff_lon_km : diff_lat_km);

        LatLng center = tmp_latLngBounds.getCenter();
        Location location_center = new Location("");
        location_center.setLatitude(center.latitude);
        location_center.setLongitude(center.longitude);

        // Metres divided by 2000 gives half the shorter side in km, rounded. For example, 30000 m
        // gives 15.
        Integer entf_km = Math.round(diff_km / 2000);
        Utility.logd(TAG, "new center " + center.toString());
        Utility.logd(TAG, "diff lat " + diff_lat_km.toString());
        Utility.logd(TAG, "diff lon " + diff_lon_km.toString());
        Utility.logd(TAG, "diff max " + diff_km.toString());
        Utility.logd(TAG, "entf km  " + entf_km.toString());

        CameraPosition cameraPosition = mMap.getCameraPosition();
        // The shift from the previous centre is only logged here; the reload decision below
        // computes it again.
        if (startpoint != null) {
            Float verschoben_km = location_center.distanceTo(startpoint);
            Utility.logd(TAG, "verschoben um " + verschoben_km);
        } else
            Utility.logd(TAG, "startpoint is null");
        Utility.logd(TAG, "lastzoomlevel: " + lastzoomlevel);
        Utility.logd(TAG, "zoomlevel:     " + cameraPosition.zoom);

        // When half the shorter side exceeds 25 km (shorter side over about 51 km), the user is
        // asked to zoom in and nothing is loaded.
        if (entf_km > 25)
            Toast.makeText(mainActivity, R.string.map_zoom_in, Toast.LENGTH_LONG).show();
        else if ((startpoint == null) || (location_center.distanceTo(startpoint) > diff_km * 0.08) || (cameraPosition.zoom != lastzoomlevel) || (cameraPosition.bearing != lastbearing) || last_orientation!=current_orientation) {
            // The reference state is updated before the load runs. A failed load is therefore not
            // retried until the view changes again.
            startpoint = location_center;
            last_orientation = current_orientation;
            lastzoomlevel = cameraPosition.zoom;
            lastbearing = cameraPosition.bearing;
            aktualisiere_daten_silent_map(mainActivity, str_bounds);
        }
    }

    /**
     * Rebuilds all station markers from AppBase's current list. clear() also removes the radius
     * circle and the centre dot, which are not redrawn here.
     */
    public void refreshmarkers() {
        // Remove all markers and shapes from the map
        mMap.clear();
        String sorte = ((BaseActivity) mainActivity).prefs.getString("sorte", "2");
        int intsorte = Integer.parseInt(sorte);
        ArrayList<Tankstelle> tankstellen_liste = AppBase.get_tankstellen_liste("map", sorte);
        ((BaseActivity) mainActivity).prefs.edit().putBoolean("ryd_station_near", AppBase.ryd_station_near).apply();

        // Ids restart at 0, so indices again match the freshly fetched list.
        marker_list.clear();
        int id = 0;
        for (Tankstelle rslt : tankstellen_liste) {
            LatLng latLng = new LatLng(rslt.lat, rslt.lon);

            String str_geschlossen = "";
            if (!rslt.offen)
                str_geschlossen = getString(R.string.map_geschlossen_hint);

            TankstellePreis tp = rslt.getAltPreis(intsorte);
            String str_preise = (tp.preis_1.equals("0,00") ?
                            (getString(R.string.unknown_price) + "\n" + str_geschlossen)
                            :
                            (tp.preis_1 + tp.preis_2 + " " + rslt.getCountryCurrency() + "\n" + str_geschlossen)
            );
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title((rslt.getCaption())) //overwrite alias with caption
                    .snippet(rslt.strasse + " " + rslt.hnr + "\n" +
                            rslt.plz + " " + rslt.ort + "\n" +
                            tp.getSorte(mainActivity) + ": " + str_preise)
                    .icon(BitmapDescriptorFactory.fromBitmap(rslt.createCustomMarkerIcon(mainActivity, rslt, intsorte)))
                    .anchor(0.5f, 0.7f));
            marker_list.put(marker, id);
            id++;
        }
    }

    /**
     * Each call starts a new task on the shared thread pool, so loads for successive views may
     * overlap. The method always returns null.
     */
    protected Void aktualisiere_daten_silent_map(MainActivity mainActivity, String bounds) {
        Utility.logd(TAG, "starte aktualisiere_daten_silent_map");
        RefreshTaskMap load_map_data;
        load_map_data = new RefreshTaskMap();
        load_map_data.self = this;
        load_map_data.bounds = bounds;
        load_map_data.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Utility.logd(TAG, "ende aktualisiere_daten_silent_map");
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // shutdownNow also drops a debounce run that is still waiting, so no reload fires after
        // the fragment is gone.
        backgroundExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity without the detail callback fails immediately with a descriptive
            // ClassCastException instead of failing later on a marker tap.
            mCallback = (detail) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement detail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen as selected and reports it to analytics under the name "Map".
        mainActivity.selected_fragment_id = fragment_id;
        mainActivity.app.mFirebaseAnalytics.setCurrentScreen(mainActivity, name, null);
        // getActionBar may return null, for example when the activity has no action bar; the
        // resulting exception is ignored and the title stays unchanged.
        try {
            ActionBar actionBar = mainActivity.getActionBar();
            actionBar.setTitle(R.string.nav_drawer_map);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Shrinks a box inward by percent/2 percent of its span on each side. min_lat and min_lon hold
     * the north-east values and max_lat and max_lon the south-west ones. For a 1.0° span and
     * percent 12, the border is 0.06°, leaving 0.88°. A negative percent would enlarge the box
     * instead.
     */
    public LatLngBounds reduceBounds(LatLngBounds original, double percent) {
        double min_lat = original.northeast.latitude;
        double max_lat = original.southwest.latitude;
        double min_lon = original.northeast.longitude;
        double max_lon = original.southwest.longitude;

        double border_lat = (min_lat - max_lat) * (percent / 2) / 100;
        double border_lon = (min_lon - max_lon) * (percent / 2) / 100;

        return new LatLngBounds(
                new LatLng(max_lat + border_lat, max_lon + border_lon),
                new LatLng(min_lat - border_lat, min_lon - border_lon));
    }

    //Untera Klasse
    private class RefreshTaskMap extends AsyncTask<Void, Void, Boolean> {
        /**
         * Millisecond timestamps: start_time is taken in onPreExecute and load_start_time just
         * before the server call, giving total and load durations.
         */
        private long start_time;
        private long load_start_time;
        /**
         * Set by aktualisiere_daten_silent_map before execution; bounds is the "south,west
         * north,east" string passed to the server.
         */
        public KarteFragment self;
        public String bounds;

        @Override
        protected void onPreExecute() {
            Utility.logd(TAG, "RefreshTaskMap: starting");
            start_time = System.nanoTime() / 1000000;
            mainActivity.app.analytics_logEvent("refresh_start", null);
        }

        @Override
        protected Boolean doInBackground(Void... unused) {
            // Preferences are read on the background thread. exclude_closed must parse as an int,
            // or the call below throws.
            String exclude_closed = ((BaseActivity) mainActivity).prefs.getString("exclude_closed", "0").trim();
            String country = ((BaseActivity) mainActivity).prefs.getString("land", "de").trim();
            String sorte = ((BaseActivity) mainActivity).prefs.getString("sorte", "2").trim();
            boolean success;
            String language = Locale.getDefault().getLanguage();
            load_start_time = System.nanoTime() / 1000000;
            // The server load fills AppBase's data for mode "map" within the given bounds. Only
            // its boolean success is returned to onPostExecute.
            success = mainActivity.load_json_data_from_server(null, null, "",
                    0, country, language,
                    Integer.parseInt(exclude_closed), sorte, AppBase.show_alternative, "map",
                    bounds);
            return (success);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Utility.logd(TAG, "RefreshTask.onPostExecute result " + result);
            // The analytics bundle is filled for both outcomes. Only the "result" field and the
            // redraw depend on success.
            Bundle bundle = new Bundle();
            bundle.putString("fuel", ((BaseActivity) mainActivity).prefs.getString("sorte", "11").trim());
            bundle.putString("distance", ((BaseActivity) mainActivity).prefs.getString("entfernung", "5"));
            bundle.putLong("load_duration", (System.nanoTime() / 1000000) - load_start_time);
            bundle.putString("mode", "map");
            if (result) {
                bundle.putString("result", "success");
                // Markers are redrawn only while the fragment is still attached to an activity. A
                // load that finishes after the user left is logged and discarded.
                if (getLifecycleActivity() != null && self.isAdded()) {
                    self.refreshmarkers();
                    Utility.logd(TAG, "RefreshTaskMap: finished");
                } else {
                    Utility.logd(TAG, "RefreshTaskMap: !isAdded");
                    Utility.logd(TAG, "onPostExecute isadded    " + isAdded());
                    Utility.logd(TAG, "onPostExecute activity   " + getLifecycleActivity());
                }
            } else
                bundle.putString("result", "error");
            // Total duration covers queueing in the thread pool plus the load, measured from
            // onPreExecute.
            bundle.putLong("total_duration", (System.nanoTime() / 1000000) - start_time);
            mainActivity.app.analytics_logEvent("refresh_done", bundle);

        }
    }

}
