package de.briremex.benzinpreisblitz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.CameraUpdate;
import com.amazon.geo.mapsv2.CameraUpdateFactory;
import com.amazon.geo.mapsv2.MapsInitializer;
import com.amazon.geo.mapsv2.SupportMapFragment;
import com.amazon.geo.mapsv2.model.BitmapDescriptorFactory;
import com.amazon.geo.mapsv2.model.CircleOptions;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.LatLngBounds;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map screen showing the stations of the "default" list around the search point, with colored
 * price markers and a gray circle for the search radius.
 */
public class KarteAmzFragment extends SupportMapFragment {

    /**
     * Maps each station marker to its position in the station list, so a tap on an info window can
     * open the matching detail entry.
     */
    protected HashMap<Marker, Integer> markersmap = new HashMap<Marker, Integer>();
    protected LatLngBounds bounds;
    private AmazonMap map;
    private MainActivity mainActivity;
    private String name = "Map";
    public Integer fragment_id = 2;

    static final LatLng HAMBURG = new LatLng(51.163375, 10.447683);

    DetailFragment.detail mCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set before the menu is invalidated, so the rebuilt menu sees this fragment's id.
        AppBase.fragment_id = fragment_id;
        mainActivity = (MainActivity) getActivity();
        mainActivity.invalidateOptionsMenu();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        String sorte = sharedPreferences.getString("sorte", "2");
        // The fuel type is stored as a string and defaults to "2"; a non-numeric value makes
        // parseInt throw.
        int i_sorte = Integer.parseInt(sorte);

        ArrayList<Tankstelle> tslist = AppBase.get_tankstellen_liste("default", sorte);

        // Radius in meters: a positive result_entfernung (km) wins; otherwise the "entfernung"
        // preference in km, e.g. default "5" gives 5000 m.
        Integer radius_m = 0;
        if (AppBase.result_entfernung > 0) {
            radius_m = AppBase.result_entfernung * 1000;
        } else {
            radius_m = Integer.parseInt(sharedPreferences.getString("entfernung", "5")) * 1000;
        }


        // Without a map or search coordinates nothing is drawn and no listeners are set.
        map = this.getMap();
        if (map != null) {
            if (AppBase.jsonDataLat != null && AppBase.jsonDataLon != null) {

                MapsInitializer.initialize(mainActivity);

                AmazonMap _map = map;
                _map.clear();
                markersmap.clear();

                // circle
                CircleOptions options = new CircleOptions()
                        .center(new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon))
                        .radius((double) radius_m) // In meters
                        .strokeColor(Color.LTGRAY)
                        .strokeWidth(3f);
                _map.addCircle(options);


                // location
                if (!sharedPreferences.getString("ort", getString(R.string.aktueller_standort)).equals(getString(R.string.aktueller_standort))) {
                    LatLng location = new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon);
                    _map.addMarker(new MarkerOptions()
                            .position(location)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.dot))
                            .anchor(0.5f, 0.5f)
                    );
                } else {
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        map.setMyLocationEnabled(true);
                    }
                }


                // zoom: approximate degrees per meter around the search radius
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Bounds span the circle, not the markers: e.g. 5000 m gives ±5000/72000 ≈ 0.069°
                // longitude and ±5000/111000 ≈ 0.045° latitude. 72 km per degree of longitude fits
                // latitudes around 50°.
                builder.include(new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon + radius_m / 72000.0f));
                builder.include(new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon - radius_m / 72000.0f));
                builder.include(new LatLng(AppBase.jsonDataLat + radius_m / 111000.0f, AppBase.jsonDataLon));
                builder.include(new LatLng(AppBase.jsonDataLat - radius_m / 111000.0f, AppBase.jsonDataLon));
                // Counts list positions; it must follow the same order as tslist so the detail
                // view opens the right station.
                Integer p = 0;

                // marker
                for (Tankstelle ts : tslist) {
                    LatLng slatlng = new LatLng(ts.lat, ts.lon);
                    String caption_offen = "";
                    if (!ts.offen) {
                        caption_offen = this.getString(R.string.map_geschlossen_hint);
                    }
                    TankstellePreis aelteste = ts.getAltPreis(i_sorte);
                    String caption_preis;
                    // "0,00" marks an unknown price, so a text replaces the number.
                    if (aelteste.preis_1.equals("0,00")) {
                        caption_preis = this.getString(R.string.unknown_price) + "\n" + caption_offen;
                    } else {
                        caption_preis = aelteste.preis_1 + aelteste.preis_2 + " " + ts.getCountryCurrency() + "\n" + caption_offen;
                    }
                    Marker m = _map.addMarker(new MarkerOptions()
                            .position(slatlng)
                            .title(ts.getCaption())
                            .snippet(ts.strasse + " " + ts.hnr + "\n" + ts.plz + " " + ts.ort + "\n" + aelteste.getSorte(mainActivity) + ": " + caption_preis)
                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarkerIcon(mainActivity, ts, i_sorte)))
                            .anchor(0.5f, 0.7f)
                    );
                    // Only station markers get an entry; the location dot has none.
                    markersmap.put(m, p);
                    p++;
                }
                bounds = builder.build();

                // Bounds-based camera updates need the map's laid-out size, so the camera moves
                // only once the map has loaded.
                map.setOnMapLoadedCallback(new AmazonMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        int padding = 25;
                        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                        map.moveCamera(cameraUpdate);
                    }
                });

                map.setOnInfoWindowClickListener(new AmazonMap.OnInfoWindowClickListener() {
                    public void onInfoWindowClick(Marker marker) {
                        mCallback.zeigedetail(markersmap.get(marker), "default");
                    }
                });

                map.getUiSettings().setZoomControlsEnabled(true);

                // snippet multiline etc
                map.setInfoWindowAdapter(new AmazonMap.InfoWindowAdapter() {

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


                    @Override
                    public View getInfoWindow(Marker arg0) {
                        return null;
                    }

                });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Renders the marker layout to a bitmap. Color precedence: closed (gray, prices struck
     * through) before cheapest (green), most expensive (red), then blue. Uses mainActivity, so
     * onStart must have set it; context must be an Activity.
     */
    public Bitmap createCustomMarkerIcon(Context context, Tankstelle ts, int i_sorte) {

        TankstellePreis aelteste = ts.getAltPreis(i_sorte);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        //Inflate the layout into a view and configure it the way you like
        LinearLayout view = (LinearLayout) this.getLayoutInflater().inflate(R.layout.marker, null);
        ConstraintLayout rl = view.findViewById(R.id.marker_layout);
        TextView marke = view.findViewById(R.id.marker_marke);
        TextView preis_1 = view.findViewById(R.id.marker_preis_1);
        TextView preis_2 = view.findViewById(R.id.marker_preis_2);
        TextView currency = view.findViewById(R.id.marker_currency);
        ImageView favorit = view.findViewById(R.id.marker_favorit);
        ImageView arrow = view.findViewById(R.id.marker_arrow);

        if (!ts.offen) {
            rl.setBackground(mainActivity.getResources().getDrawable(R.drawable.marker_bg_round_corners_grey));
            arrow.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.marker_arrow_grey));
            preis_1.setPaintFlags(preis_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            preis_2.setPaintFlags(preis_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            favorit.setBackgroundColor(mainActivity.getResources().getColor(R.color.icon_grey));
        } else if (ts.guenstigste) {
            rl.setBackground(mainActivity.getResources().getDrawable(R.drawable.marker_bg_round_corners_green));
            arrow.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.marker_arrow_green));
            favorit.setBackgroundColor(mainActivity.getResources().getColor(R.color.icon_green));
        } else if (ts.teuerste) {
            rl.setBackground(mainActivity.getResources().getDrawable(R.drawable.marker_bg_round_corners_red));
            arrow.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.marker_arrow_red));
            favorit.setBackgroundColor(mainActivity.getResources().getColor(R.color.icon_red));
        } else {
            rl.setBackground(mainActivity.getResources().getDrawable(R.drawable.marker_bg_round_corners_blue));
            arrow.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.marker_arrow_blue));
            favorit.setBackgroundColor(mainActivity.getResources().getColor(R.color.icon_blue));
        }

        if (mainActivity.is_favorit(ts.id)) {
            favorit.setVisibility(View.VISIBLE);
        } else {
            favorit.setVisibility(View.GONE);
        }
        currency.setText(ts.getCountryCurrency());
        marke.setText(ts.getCaption());
        preis_1.setText(aelteste.preis_1);
        preis_2.setText(aelteste.preis_2);

        //Assign a size and position to the view and all of its descendants
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Raw pixel counts used as MeasureSpecs carry no mode bits, i.e. UNSPECIFIED, so the view
        // takes its content size; the bitmap below uses that measured size, not the screen size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

        //Create the bitmap
        view.buildDrawingCache();
        // ARGB_8888 keeps the transparency around the rounded background and arrow.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        //Create a canvas with the specified bitmap to draw into
        Canvas canvas = new Canvas(bitmap);

        //Render this view (and all of its children) to the given Canvas
        view.draw(canvas);
        return bitmap;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement DetailFragment.detail; failing here names the
            // activity instead of failing later on the first info window tap.
            mCallback = (DetailFragment.detail) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement detail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mainActivity was assigned in onStart, which runs before onResume.
        mainActivity.selected_fragment_id = fragment_id;
        if (mainActivity.mFirebaseAnalytics != null) {
            mainActivity.mFirebaseAnalytics.setCurrentScreen(mainActivity, name, null);
        }
        try {
            // getActionBar may return null; the NullPointerException is swallowed and the title
            // stays unchanged.
            mainActivity.getActionBar().setTitle(R.string.nav_drawer_map);
        } catch (NullPointerException e) {
            // activity without action bar
        }
    }
}
