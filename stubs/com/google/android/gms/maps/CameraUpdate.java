// Stand-in for the Google Maps API's CameraUpdate: a camera move made by CameraUpdateFactory, either
// to a camera position or to fit bounds into a width and height with padding (in pixels).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    CameraPosition target(float density) {
        if (position != null) {
            return position;
        }
        return Projection.fit(bounds, width, height, padding, density);
    }
}
