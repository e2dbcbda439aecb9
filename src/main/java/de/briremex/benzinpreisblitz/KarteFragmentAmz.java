/*
 * Shows fuel stations on an Amazon map, framed to the search radius, and reports marker taps to
 * the host activity. On the first start, onStart requests the map asynchronously. The ready
 * callback reads the fuel type and radius, then draws the radius circle, the location point and
 * one marker per station, and frames the camera. marker_list links each station marker to its
 * index in the station list, and marker and info-window clicks send that index with fragment_id
 * through the callback stored in onAttach.
 */
package de.briremex.benzinpreisblitz;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.CameraUpdateFactory;
import com.amazon.geo.mapsv2.MapsInitializer;
import com.amazon.geo.mapsv2.OnMapReadyCallback;
import com.amazon.geo.mapsv2.SupportMapFragment;
import com.amazon.geo.mapsv2.model.BitmapDescriptorFactory;
import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.CircleOptions;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.LatLngBounds;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 *
 *
 * MAP View
 *
 *
 */

public class KarteFragmentAmz extends SupportMapFragment implements
        AmazonMap.OnCameraChangeListener {

    final private static String TAG = KarteFragmentAmz.class.getSimpleName();
    private KarteFragmentAmz self;
    private AmazonMap mMap;
    private LatLngBounds bounds;
    private DetailFragment.detail mCallback;
    /**
     * Maps each station marker to its position in the list from get_tankstellen_liste; the
     * location dot is never put here, so looking it up gives null.
     */
    private HashMap<Marker, Integer> marker_list = new HashMap<Marker, Integer>();

    private ScheduledExecutorService scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set only at the very end of the ready callback; if that callback returns early, this stays
     * false and the next onStart requests the map again.
     */
    private Boolean mapinit_done = false;
    private MainActivity mainActivity;
    private String name = "Map";
    /**
     * Written to AppBase.fragment_id and selected_fragment_id and sent along with every marker id,
     * so the receiver knows the map was the source.
     */
    public Integer fragment_id = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstance) {
        View v = super.onCreateView(inflater, parent, savedInstance);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Kept because inside the anonymous listeners below, this refers to the listener and not
        // the fragment.
        self = this;

        Utility.logd(TAG, "onStart init_done" + mapinit_done);
        AppBase.fragment_id = fragment_id;

        // Assumes the host is a MainActivity; later code also reads prefs through a BaseActivity
        // cast.
        mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.invalidateOptionsMenu();

        Location loc = AppBase.location;

        if (!mapinit_done) {

            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(AmazonMap amazonMap) {
                    mMap = amazonMap;
                    String json;
                    Integer radius;

                    // Default type "2"; the int form picks the alternate price and marker icon,
                    // and the string form is passed to the list query.
                    String sorte_s = ((BaseActivity) mainActivity).prefs.getString("sorte", "2");
                    int sorte_i = Integer.parseInt(sorte_s);
                    json = sorte_s;
                    ArrayList<Tankstelle> tankstellen = AppBase.get_tankstellen_liste("map", json);
                    // Radius in metres: result_entfernung km if positive, otherwise the entfernung
                    // preference, default "5", giving 5000; a non-numeric preference throws
                    // NumberFormatException.
                    if (AppBase.result_entfernung > 0)
                        radius = (AppBase.result_entfernung) * 1000;
                    else
                        radius = Integer.parseInt(((BaseActivity) mainActivity).prefs.getString("entfernung", "5")) * 1000;

                    // This check comes after the list query, so that query still runs when it
                    // returns early; nothing is drawn then.
                    if (amazonMap == null || AppBase.jsonDataLat == null || AppBase.jsonDataLon == null)
                        return;

                    MapsInitializer.initialize(mainActivity);
                    amazonMap.addCircle(new CircleOptions()
                            .center(new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon))
                            .radius(radius)
                            .strokeColor(Color.LTGRAY)
                            .strokeWidth(4)
                    );

                    // draw mark on current pos.
                    if (((BaseActivity) mainActivity).prefs.getString("ort", getString(R.string.aktueller_standort)).equals(getString(R.string.aktueller_standort))) {
                        // enable location gps
                        if (ContextCompat.checkSelfPermission(mainActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // The blue location layer appears only when the place setting is the
                            // current-location string and fine location is granted; without
                            // permission, no point is drawn at all.
                            amazonMap.setMyLocationEnabled(true);
                        }
                    } else {
                        // For a chosen place, a centred dot marks the search centre instead.
                        LatLng marker_lang = new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon);

                        amazonMap.addMarker(new MarkerOptions().position(marker_lang)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot)).anchor((float) 0.5, (float) 0.5));

                    }

                    // set view marks within the radius
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    // Counts in list order, so each id equals the station's index in tankstellen.
                    Integer markerid = 0;
                    for (Tankstelle tank : tankstellen) {
                        LatLng marker_lang = new LatLng(tank.lat, tank.lon);
                        Utility.logd(TAG, "builder.include " + tank.lat + "  " + tank.lon);
                        builder.include(marker_lang);
                        String geschlossen = "";
                        if (!tank.offen)
                            geschlossen = getString(R.string.map_geschlossen_hint);

                        TankstellePreis altPreis;
                        altPreis = tank.getAltPreis(sorte_i);
                        String preis = "";

                        // "0,00" stands for no known price, so the unknown-price text is shown;
                        // the closed hint is appended either way and is empty for open stations.
                        if (altPreis.preis_1.equals("0,00"))
                            preis = getString(R.string.unknown_price) + "\n" + geschlossen;
                        else preis = altPreis.preis_1 + altPreis.preis_2 + " " + tank.getCountryCurrency() + "\n" + geschlossen;

                        com.amazon.geo.mapsv2.model.Marker marker_tmp = amazonMap.addMarker(new MarkerOptions().position(marker_lang)
                                .title(tank.getCaption())
                                .snippet(tank.strasse + " " + tank.hnr + "\n" + tank.plz + " " + tank.ort + "\n" + altPreis.getSorte(mainActivity) + ": " + preis)
                                .icon(BitmapDescriptorFactory.fromBitmap(tank.createCustomMarkerIcon(mainActivity, tank, sorte_i)))
                                .anchor((float) 0.5, (float) 0.7));
                        marker_list.put(marker_tmp, markerid);
                        markerid++;


                    }

                    // Turns the radius in metres into degrees: 111000 m per degree of latitude and
                    // a fixed 72000 m per degree of longitude, which matches about 50 degrees
                    // latitude; 5000 m gives 0.045 degrees north-south and about 0.069 east-west.
                    LatLng LatLngE = new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon + (float) radius / 72000);
                    // add radius border
                    LatLng LatLngW = new LatLng(AppBase.jsonDataLat,
                            AppBase.jsonDataLon - (float) radius / 72000
                    );
                    LatLng LatLngN = new LatLng(AppBase.jsonDataLat + (float) radius / 111000,
                            AppBase.jsonDataLon);
                    LatLng LatLngS = new LatLng(AppBase.jsonDataLat - (float) radius / 111000,
                            AppBase.jsonDataLon);
                    // These four edge points make the bounds hold the whole circle, and keep
                    // build() from failing when the station list is empty.
                    builder.include(LatLngW);
                    builder.include(LatLngE);
                    builder.include(LatLngS);
                    builder.include(LatLngN);

                    bounds = builder.build();

                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;

                    // For a 1080 px wide screen this gives 43 px.
                    int padding = (int) (width * 0.04); // offset from edges of the map 4% of screen width

                    // Uses the full screen size, not the size of the map view.
                    amazonMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));


                    amazonMap.setOnMarkerClickListener(new AmazonMap.OnMarkerClickListener() {

                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Null for the location dot, and that null is passed on to the
                            // callback.
                            Integer sel_markerid = marker_list.get(marker);
                            Utility.logd(TAG, "marker id " + sel_markerid);

                            // The catch covers a null mCallback and any NullPointerException
                            // thrown inside sendIds_cb.
                            try {
                                mCallback.sendIds_cb(sel_markerid, self.fragment_id);
                            } catch (NullPointerException e) {
                                Utility.logd(TAG, "NullPointerException sendIds_cb");
                            }
                            // Returning false keeps the map's default handling, which opens the
                            // info window and centres the marker.
                            return false;
                        }
                    });


                    amazonMap.setOnInfoWindowClickListener(new AmazonMap.OnInfoWindowClickListener() {

                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Start Tank selected from Map

                            Integer sel_markerid = marker_list.get(marker);
                            Utility.logd(TAG, "info_click id " + sel_markerid);
                            try {
                                // Same target as a marker tap, so tapping the info window sends
                                // the id again.
                                mCallback.sendIds_cb(sel_markerid, self.fragment_id);
                            } catch (NullPointerException e) {
                                Utility.logd(TAG, "NullPointerException sendIds_cb");
                            }
                        }
                    });

                    AmazonMap.InfoWindowAdapter infoWindowAdapter = new AmazonMap.InfoWindowAdapter() {

                        @Override
                        public View getInfoWindow(Marker marker) {

                            // Replaces the whole info window frame; the layout is inflated before
                            // the title check.
                            View v1 = mainActivity.getLayoutInflater().inflate(R.layout.tanke_map_caption, null);
                            // The location dot has no title, so null falls back to the default
                            // window.
                            if (marker.getTitle() == null)
                                return null;
                            TextView tankentitle = (TextView) v1.findViewById(R.id.tankentitle);
                            tankentitle.setText(marker.getTitle());

                            TextView tankenaddr = (TextView) v1.findViewById(R.id.tankenaddr);
                            tankenaddr.setText(marker.getSnippet());
                            return v1;

                        }

                        @Override
                        public View getInfoContents(Marker marker) {
                            // Only consulted when getInfoWindow returns null; null here keeps the
                            // default contents.
                            return null;
                        }
                    };

                    amazonMap.getUiSettings().setZoomControlsEnabled(true);
                    amazonMap.getUiSettings().setCompassEnabled(true);
                    amazonMap.setInfoWindowAdapter(infoWindowAdapter);
                    // The registered handler, onCameraChange, does nothing.
                    mMap.setOnCameraChangeListener(self);

                    // Reached only after every marker and listener is in place.
                    mapinit_done = true;

                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Stored here and used by both click listeners; a host that does not implement the
            // interface fails at attach time.
            mCallback = (DetailFragment.detail) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement detail");
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Uses mainActivity set in onStart, which the lifecycle runs before onResume.
        mainActivity.selected_fragment_id = fragment_id;

        // Reports the screen to Firebase Analytics under the name "Map".
        mainActivity.app.mFirebaseAnalytics.setCurrentScreen( mainActivity, name, null);
        try {
            // getActionBar may return null, for example with a support toolbar; the title is then
            // left unchanged.
            mainActivity.getActionBar().setTitle(R.string.nav_drawer_map);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

}
