// Stand-in for the Google Maps API's OnMapReadyCallback: handed the GoogleMap once the map view exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
