// Stand-in for the Google Maps API's Marker: a marker that GoogleMap.addMarker placed on the map.
// The map keeps it until clear(); a tap on it goes to GoogleMap.performMarkerClick.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public float getZIndex() {
        return options.getZIndex();
    }
}
