// Stand-in for the Google Maps API's GoogleMap. The real renderer lives in Google Play services,
// absent here. This map keeps the markers, camera, map type, colour scheme, my-location flag and the
// listeners that the app sets, and its MapView draws the markers plainly. Each camera change calls
// the move-started listener (with its reason), then the idle listener; a drag in the view calls
// idle when the finger lifts. A tap on a marker goes through performMarkerClick.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    final float density;
    int width;
    int height;
    int mapType = MAP_TYPE_NORMAL;
    int mapColorScheme;
    boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings(this);
    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM, 0, 0);
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView view, Context context) {
        this.view = view;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.put(marker, options);
        changed();
        return marker;
    }

    public void clear() {
        markers.clear();
        changed();
    }

    /** Only in this stand-in: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers.keySet());
    }

    /**
     * Only in this stand-in: what a tap on the marker does (the MapView calls it; a test may too).
     * It goes to the marker-click listener; without one, or when it returns false, nothing more
     * happens here (no info window).
     */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void moveCamera(CameraUpdate update) {
        startMove(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        setCamera(update.target(density));
        endMove();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width, height, density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public void setMapColorScheme(int mapColorScheme) {
        this.mapColorScheme = mapColorScheme;
        changed();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void startMove(int reason) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    void endMove() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    void setCamera(CameraPosition position) {
        camera = new CameraPosition(position.target, Projection.clampZoom(position.zoom), position.tilt, position.bearing);
        changed();
    }

    /** Moves the camera by a drag of dx, dy pixels. */
    void panBy(float dx, float dy) {
        double size = Projection.worldSize(camera.zoom, density);
        LatLng target = new LatLng(
                Projection.latitude(Projection.worldY(camera.target.latitude) - dy / size),
                Projection.longitude(Projection.worldX(camera.target.longitude) - dx / size));
        setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    void changed() {
        view.refresh();
    }
}
