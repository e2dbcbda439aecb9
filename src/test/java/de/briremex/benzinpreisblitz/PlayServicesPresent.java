package de.briremex.benzinpreisblitz;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * What a device with Google Play services reports: GoogleApiAvailability answers SUCCESS. Robolectric
 * has no Play services (and its own shadow for them is not served for 4.18.1), so tests of the
 * app's Play paths (billing, the store row and the store fallback banner) run with
 * {@code @Config(shadows = PlayServicesPresent.class)}. Billing itself stays the stand-in's.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesPresent {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
