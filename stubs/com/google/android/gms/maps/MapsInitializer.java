// Stand-in for the Google Maps API's MapsInitializer. The stand-in map needs no setup, so
// initialize only answers success (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
