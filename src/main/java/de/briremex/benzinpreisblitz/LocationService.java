/*
 * Keeps App.userLocation fed with fixes while the service lives, and for the fallback path also
 * App.lastAccuracy, App.gpsDisabled and App.networkDisabled. onCreate first tries the fused client
 * when Play services are available, then the LocationManager GPS and network listeners, and
 * records the winner in providerUsed. If both fail, a main-looper handler retries the same
 * sequence every 20 seconds. Each path takes a recent last-known fix, requests frequent updates,
 * and slows or drops them once accuracy is good enough. onDestroy cancels the retry and uses
 * providerUsed to unregister only the path that was started; clients reach the instance by binding
 * through LocationBinder.
 */
package de.briremex.benzinpreisblitz;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Keeps App.userLocation up to date. It uses the fused Google provider when Play services work,
 * and otherwise the GPS and network providers of LocationManager.
 */
public class LocationService extends Service {
    private final String logTag = LocationService.class.getSimpleName();
    public LocationManager locationManager;
    private LocationListener gpsListener;
    private LocationListener networkListener;
    /**
     * Binder given to clients
     */
    private final IBinder binder = new LocationBinder();
    private FusedLocationProviderClient fusedClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    /**
     * Last-known fixes older than this many seconds (3600, one hour) are ignored by both paths;
     * the Google path multiplies it by 1000 to compare milliseconds.
     */
    private final int maxLocationAgeSeconds = 60 * 60;  // 1 Stunde
    /**
     * Starting update interval in milliseconds for both paths, kept until a fix is accurate enough
     * to slow down.
     */
    private final int minUpdateIntervalMs = 2000;
    /**
     * Interval used after an accurate fix: 120000 ms is two minutes, and the fused path sets its
     * fastest interval to half of that, 60000 ms.
     */
    private final int slowUpdateIntervalMs = 120000;
    /**
     * Either "google" or "fallback" once a provider started, otherwise null; onDestroy reads it to
     * pick the matching teardown.
     */
    private String providerUsed;

    // Retry-Mechanismus
    private final int retryDelayMs = 20000;

    /**
     * Startet Hintergrund-Retry-Mechanismus
     */
    private void startBackgroundRetry() {
        AppUtils.log(logTag, "startBackgroundRetry()");

        // Counting restarts at zero and a new main-looper handler is created on each call, so
        // provider setup inside the runnable happens on the main thread.
        retryCount = 0;
        retryHandler = new Handler(Looper.getMainLooper());

        retryRunnable = new Runnable() {
            @Override
            public void run() {
                // The counter is checked before it is incremented, so attempts 1 to 30 each try to
                // initialise and the run after the thirtieth failure only stops. Example: first
                // attempt at 20 s, thirtieth at 600 s, final stop at 620 s.
                if (retryCount < maxRetryAttempts) {
                    retryCount++;
                    AppUtils.log(logTag, "Background retry attempt " + retryCount + "/" + maxRetryAttempts);

                    // On success the runnable is not reposted and stopBackgroundRetry drops the
                    // handler and runnable; on failure it posts itself again with the same delay.
                    if (tryInitializeLocationProvider()) {
                        AppUtils.log(logTag, "Background retry successful, stopping retry mechanism");
                        stopBackgroundRetry();
                    } else {
                        // Erneuter Versuch in 20 Sekunden
                        retryHandler.postDelayed(this, retryDelayMs);
                    }
                } else {
                    AppUtils.log(logTag, "Maximum retry attempts reached, stopping background retry");
                    stopBackgroundRetry();
                }
            }
        };

        // The first attempt waits one full delay instead of running at once, because onCreate has
        // just failed with both providers.
        retryHandler.postDelayed(retryRunnable, retryDelayMs);
    }
    /**
     * Upper bound on retry attempts; at 20000 ms apart that is about ten minutes of retrying.
     */
    private final int maxRetryAttempts = 30; // 30 Versuche im Abstand von 20 Sekunden

    /**
     * Stoppt Hintergrund-Retry-Mechanismus
     */
    private void stopBackgroundRetry() {
        // The null checks let this run a second time without effect, as when onDestroy follows a
        // runnable that already stopped itself.
        if (retryHandler != null && retryRunnable != null) {
            AppUtils.log(logTag, "stopBackgroundRetry()");
            // Removing pending callbacks keeps a posted retry from running after the service is
            // destroyed.
            retryHandler.removeCallbacks(retryRunnable);
            retryHandler = null;
            retryRunnable = null;
        }
    }

    /**
     * Versucht Location Provider zu initialisieren
     */
    private boolean tryInitializeLocationProvider() {
        AppUtils.log(logTag, "tryInitializeLocationProvider()");

        // Erst Google Provider versuchen
        if (App.isPlayServicesAvailable(this) && initGoogleProvider()) {
            // providerUsed must be set here as in onCreate, otherwise onDestroy would not
            // unregister what a successful retry registered.
            providerUsed = "google";
            AppUtils.log(logTag, "Background retry: Google provider initialized successfully");
            return true;
        }

        // Dann Fallback Provider versuchen
        if (initFallbackProvider()) {
            providerUsed = "fallback";
            AppUtils.log(logTag, "Background retry: Fallback provider initialized successfully");
            return true;
        }

        // initGoogleProvider returns false only when neither fine nor coarse location is granted,
        // and initFallbackProvider adds only a SecurityException case, so each retry mostly checks
        // whether a permission was granted since.
        AppUtils.log(logTag, "Background retry: Both providers still failed");
        return false;
    }
    /**
     * Retry state shared by startBackgroundRetry, the runnable and stopBackgroundRetry; both
     * references are null whenever no retry is scheduled.
     */
    private Handler retryHandler;
    private Runnable retryRunnable;
    private int retryCount = 0;


    /**
     * Registers LocationManager listeners for GPS (with fine permission) and network (with coarse
     * permission). Returns true when at least one permission is granted, even if neither provider
     * is enabled and no listener got registered, and false when both are missing or a
     * SecurityException escapes.
     */
    public Boolean initFallbackProvider() {
        boolean success = true;

        AppUtils.log(logTag, "onCreate_Fallback");
        if ( (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            AppUtils.log(logTag, "onCreate_Fallback: Coarse and fine location not granted ");
            success = false;
            return success;
        }
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider's last known fix is consulted, and only with fine permission;
            // a coarse-only grant gets no initial fix from this path.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    long ageSecs = (System.currentTimeMillis() - location.getTime())/1000;
                    AppUtils.log(logTag, "LastKnownLocation found");
                    AppUtils.log(logTag, "LastKnownLocation Breite     : " + location.getLatitude());
                    AppUtils.log(logTag, "LastKnownLocation L\u00e4nge      : " + location.getLongitude());
                    AppUtils.log(logTag, "LastKnownLocation Genauigkeit: " + location.getAccuracy());
                    AppUtils.log(logTag, "LastKnownLocation Alter in s : " + ageSecs);

                    // Example: a fix taken 1800 s ago is used, one from 4000 s ago is only logged
                    // and App.userLocation keeps its previous value.
                    if (ageSecs < maxLocationAgeSeconds) {
                        App.userLocation = location;
                        AppUtils.log(logTag, "LastKnownLocation used!");
                    }
                }

                gpsListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        // GPS fixes at 500 m accuracy or worse are dropped without changing the
                        // update rate.
                        if (location != null && location.getAccuracy() < 500.0) {
                            App.lastAccuracy = location.getAccuracy();
                            App.userLocation = location;
                            // Registering this listener again requests a new rate: below 100 m it
                            // slows to every 120 s, otherwise it polls every 5 s; both use a 50 m
                            // minimum distance instead of the initial 25 m.
                            if (location.getAccuracy() < 100.0) {
                                try {
                                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, slowUpdateIntervalMs, 50.0f, this);
                                } catch (SecurityException e) {
                                    AppUtils.log(logTag, "no permission to request location update gps");
                                } catch (Exception e) {
                                    AppUtils.log(logTag, "Exception " + e);
                                }
                            } else {
                                try {
                                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 50.0f, this);
                                } catch (SecurityException e) {
                                    AppUtils.log(logTag, "no permission to request location update gps");
                                }
                            }
                        }
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        AppUtils.log(logTag, "gps_listener.onProviderDisabled() " + provider);
                        // App.gpsDisabled only changes while gpsListener is registered with the
                        // GPS provider.
                        App.gpsDisabled = Boolean.TRUE;
                    }

                    public void onProviderEnabled(String provider) {
                        AppUtils.log(logTag, "gps_listener.onProviderEnabled() " + provider);
                        App.gpsDisabled = Boolean.FALSE;
                    }
                    public void onStatusChanged(String provider, int status, Bundle extras) {}
                };
                try {
                    // Updates are requested only if GPS is enabled now; if it is off at startup,
                    // gpsListener stays unregistered for the rest of this service's life.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minUpdateIntervalMs, 25.0f, gpsListener);
                    }
                } catch (IllegalArgumentException e) { // prevent crash if provider does not exist
                } catch (RuntimeException e) {
                    AppUtils.log(logTag, "RuntimeException gps"+e);
                }
            } else {
                AppUtils.log(logTag, "fine location not granted");
            }
            // The network branch is independent of the GPS branch, so with both permissions both
            // listeners run and the later fix from either overwrites App.userLocation.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                networkListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        AppUtils.log(logTag, "onLocationChanged() net");
                        if (location != null) {
                            // Network fixes of 3500 m or worse are not stored, but can still stop
                            // updates through the check below.
                            if (location.getAccuracy() < 3500.0) {
                                App.lastAccuracy = location.getAccuracy();
                                App.userLocation = location;
                                AppUtils.log(logTag, "Provider: " + location.getProvider() + " updated!");
                                // Below 500 m a network fix is good enough and the listener
                                // unregisters itself for good, leaving further updates to GPS if
                                // it runs.
                                if (location.getAccuracy() < 500.0) {
                                    try {
                                        locationManager.removeUpdates(this);
                                    } catch (SecurityException e) { }
                                }
                            }
                            // After an accepted fix lastAccuracy equals that fix's accuracy, so
                            // this only fires for fixes of 3500 m or worse when a better accuracy
                            // is already recorded. Example: lastAccuracy 40 from GPS and a 4000 m
                            // network fix stops network updates.
                            if (App.lastAccuracy < location.getAccuracy()) {
                                try {
                                    locationManager.removeUpdates(this);
                                } catch (SecurityException e) { }
                            }
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        AppUtils.log(logTag, "netlistener.onProviderDisabled() " + provider);
                        App.networkDisabled = Boolean.TRUE;
                    }

                    public void onProviderEnabled(String provider) {
                        AppUtils.log(logTag, "netlistener.onProviderEnabled() " + provider);
                        App.networkDisabled = Boolean.FALSE;
                    }

                };
                try {
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minUpdateIntervalMs, 25.0f, networkListener);
                    }
                } catch (IllegalArgumentException e) { // prevent crash if provider does not exist
                } catch (RuntimeException e) {
                    AppUtils.log(logTag, "RuntimeException net"+e);
                }
            } else {
                AppUtils.log(logTag, "coarse location not granted");
            }

        } catch(SecurityException e) {
            AppUtils.log(logTag, "SecurityException: "+e.toString());
            // A SecurityException anywhere in the setup marks the whole fallback as failed, even
            // if one listener was already registered.
            success = false;
        }

        return success;
    }

    /**
     * Requests high-accuracy fused updates every 2 s and returns true once the requests are
     * issued, false only when neither location permission is granted; success does not mean a fix
     * has arrived.
     */
    public Boolean initGoogleProvider() {
        AppUtils.log(logTag, "onCreate_Google()");
        AppUtils.log(logTag, "isLocationEnabled: " + AppUtils.isLocationEnabled(this));
        // The client is created before the permission check, so fusedClient is set even when this
        // returns false.
        fusedClient = LocationServices.getFusedLocationProviderClient(this);
        boolean success = true;
        if ( (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            AppUtils.log(logTag, "onCreate_Google: Coarse and fine location not granted ");
            success = false;
            return success;
        }
        // The last location arrives asynchronously, so this method returns before App.userLocation
        // is set.
        fusedClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // Prüfen ob nicht zu alt
                            long maxAgeMillis = 1000 * maxLocationAgeSeconds;
                            long age = System.currentTimeMillis() - location.getTime();
                            // Example: 3600 s becomes 3600000 ms, so a fix 10 minutes old is taken
                            // and a two-hour-old one is ignored.
                            if (age < maxAgeMillis) {
                                AppUtils.log(logTag, "onCreate_Google: got last Location: " + location.toString());
                                App.userLocation = location;
                            }
                        }
                    }
                });
        // Location-Updates anfordern
        locationRequest =new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY,minUpdateIntervalMs)
                .build();
        // Every fix in a result batch is stored regardless of accuracy, so App.userLocation ends
        // on the batch's last one.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    for (Location location : locationResult.getLocations()) {
                        // Process the location.
                        App.userLocation = location;
                        // A fix under 100 m switches the shared locationRequest to 120 s, fastest
                        // 60 s and balanced power, then registers the same callback with it again;
                        // later accurate fixes repeat this with the same values.
                        if (location.getAccuracy() < 100){
                            locationRequest.setInterval(slowUpdateIntervalMs);
                            locationRequest.setFastestInterval(slowUpdateIntervalMs/2);
                            locationRequest.setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY);
                            fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                        }
                    }
                }
            }
        };
        // Start periodic updates
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        AppUtils.log(logTag, "GooglePrio: " + locationRequest.getPriority() + " " + locationRequest.getInterval() + " " + locationRequest.getFastestInterval());
        // Always true here; failures of the asynchronous last-location and update requests are not
        // reflected.
        return success;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.log(logTag, "onCreate() start");
        // The fused path wins when Play services are available and the fallback runs only when
        // that check or initGoogleProvider fails, so at most one path is started here.
        if (App.isPlayServicesAvailable(this) && initGoogleProvider()) {
            providerUsed = "google";
        }
        else if (initFallbackProvider()){
            providerUsed = "fallback";
        } else {
            // providerUsed stays null, so onDestroy unregisters nothing unless a retry succeeds.
            AppUtils.log(logTag, "failed, starting background retry");
            startBackgroundRetry();
        }
        AppUtils.log(logTag, "onCreate() end, locationprovider_used: "+providerUsed);
    }

    public void onDestroyGoogle() {
        // Only called when providerUsed is "google", which is set only after initGoogleProvider
        // created fusedClient and locationCallback.
        fusedClient.removeLocationUpdates(locationCallback);
        AppUtils.log(logTag, "Google onDestroy()");
    }

    public void onDestroyFallback() {
        AppUtils.log(logTag, "onDestroy_Fallback");
        try {
            // Each listener is null when its permission was missing, so only the created ones are
            // removed.
            if (gpsListener != null) {
                locationManager.removeUpdates(gpsListener);
            }
            if (networkListener != null) {
                locationManager.removeUpdates(networkListener);
            }
        } catch (SecurityException e) {
        }    }

    @Override
    public void onDestroy() {
        // The retry is cancelled first so no attempt can register listeners after the teardown
        // below.
        stopBackgroundRetry();
        if (providerUsed != null) {
            if (providerUsed.equals("google")) {
                onDestroyGoogle();
            } else if (providerUsed.equals("fallback")) {
                onDestroyFallback();
            }
        }
        super.onDestroy();
        AppUtils.log(logTag, "onDestroy()");
    }

    /**
     * Class used for the client Binder.
     */
    public class LocationBinder extends Binder {
        /**
         * Gives a bound client in the same process direct access to this service instance.
         */
        LocationService getService() {
            // Return this service instance
            return LocationService.this;
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder object.
        return binder;
    }

}
