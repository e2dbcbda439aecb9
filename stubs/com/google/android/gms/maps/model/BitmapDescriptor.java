// Stand-in for the Google Maps API's BitmapDescriptor: the image of a marker. Here it holds the
// bitmap itself, which the stand-in MapView draws.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Only in this stand-in: the image to draw. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
