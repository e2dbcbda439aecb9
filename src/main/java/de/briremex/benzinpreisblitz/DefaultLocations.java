/*
 * Holds shared constants: a Location named 'Blitz' with fixed coordinates, and the two car list
 * type names.
 */
package de.briremex.benzinpreisblitz;

import android.location.Location;

abstract class DefaultLocations {
    static final Location blitzLocation = new Location("Blitz");

    static final String[] carListTypes = {"car_nearby", "car_favorites"};

    static {
        blitzLocation.setLatitude(51.163375);
        blitzLocation.setLongitude(10.447683);
    }
}
