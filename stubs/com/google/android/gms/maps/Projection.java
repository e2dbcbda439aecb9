// Stand-in for the Google Maps API's Projection: turns map coordinates into view pixels and back by
// a plain Web-Mercator projection of the camera (target, zoom; bearing and tilt are not drawn). The
// whole world is 256 dp wide at zoom 0 and doubles with each zoom level.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(at(0, height), at(width, 0)));
    }

    public Point toScreenLocation(LatLng location) {
        double size = worldSize(camera.zoom, density);
        return new Point((int) Math.round(width / 2.0 + (worldX(location.longitude) - worldX(camera.target.longitude)) * size),
                (int) Math.round(height / 2.0 + (worldY(location.latitude) - worldY(camera.target.latitude)) * size));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    private LatLng at(double x, double y) {
        double size = worldSize(camera.zoom, density);
        return new LatLng(latitude(worldY(camera.target.latitude) + (y - height / 2.0) / size),
                longitude(worldX(camera.target.longitude) + (x - width / 2.0) / size));
    }

    /** The camera that shows the bounds, centred, within width x height pixels less the padding. */
    static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double west = worldX(bounds.southwest.longitude);
        double east = worldX(bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = worldY(bounds.northeast.latitude);
        double south = worldY(bounds.southwest.latitude);
        double zoomX = log2(Math.max(1, width - 2 * padding) / ((east - west) * 256 * density));
        double zoomY = log2(Math.max(1, height - 2 * padding) / ((south - north) * 256 * density));
        float zoom = clampZoom((float) Math.min(zoomX, zoomY));
        return new CameraPosition(new LatLng(latitude((north + south) / 2), longitude((west + east) / 2)), zoom, 0, 0);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** 0 at 180 W, 1 at 180 E. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0 at the north edge of the map, 1 at the south edge. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        y = Math.max(0, Math.min(1, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
