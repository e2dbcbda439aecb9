/*
 * Runs as a bound service that keeps the shared AppBase.location up to date from one of three
 * location sources. onCreate tries Google Play Services, then Huawei Mobile Services, then the
 * platform LocationManager. It takes the first source whose setup method returns true and records
 * that source's name in locationprovider_used. onDestroy reads that name to unregister the
 * matching callbacks. Each source first seeds AppBase.location from a last known fix less than one
 * hour old, then requests frequent updates and switches to a slower request once a fix is accurate
 * enough. Clients reach the instance through LocalBinder.getService after binding.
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
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.SettingsClient;

import java.util.List;

public class LocalService extends Service  {
    private final String TAG =
            LocalService.class.getSimpleName();
    /**
     * onBind always returns this one binder, so every bound client receives the same service
     * instance.
     */
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Class for clients to access.
     */
    public class LocalBinder extends Binder {
        /**
         * Gives bound clients the enclosing service instance; package-private, so only
         * same-package code can call it.
         */
        LocalService getService() {
            return LocalService.this;
        }

    }

    // location updates
    private LocationListener gps_listener;
    /**
     * The fallback listeners are kept in fields so onDestroy_Fallback can pass the same objects to
     * removeUpdates.
     */
    private LocationListener network_listener;
    /**
     * Platform LocationManager; set only by onCreate_Fallback.
     */
    public LocationManager manager;
    // location with Google Play Services
    private FusedLocationProviderClient googleFusedLocationClient;
    private LocationCallback googleLocationCallback;
    private LocationRequest googleLocationRequest;
    // location with Huawei Services
    private com.huawei.hms.location.FusedLocationProviderClient huaFusedLocationProviderClient;
    private com.huawei.hms.location.LocationRequest huaLocationRequest;
    private com.huawei.hms.location.LocationCallback huaLocationCallback;
    private SettingsClient huaSettingsClient;
    // location provider
    private String locationprovider_used;

    @Override
    public void onCreate() {
        super.onCreate();
        Utility.logd(TAG, "onCreate() start");
        // try Google Play Services first for location updates
        if (AppBase.isGooglePlayServicesAvailable(this) && (onCreate_Google() == true)) {
            locationprovider_used = "google";
        }
        // try Huawei
        else if (AppBase.isHuaweiApiAvailable(this) && (onCreate_Huawei() == true)) {
            locationprovider_used = "huawei";
        }
        // fallback to Android LocationManager
        else if (onCreate_Fallback() == true) {
            locationprovider_used = "fallback";
        }
        Utility.logd(TAG, "onCreate() end, locationprovider_used= "+locationprovider_used);
    }

    @Override
    public void onDestroy() {
        // Null when no source was set up, in which case no removal runs.
        if (locationprovider_used != null) {
            if (locationprovider_used.equals("google")) {
                onDestroy_Google();
            } else if (locationprovider_used.equals("huawei")) {
                onDestroy_Huawei();
            } else if (locationprovider_used.equals("fallback")) {
                onDestroy_Fallback();
            }
        }
        super.onDestroy();
        Utility.logd(TAG, "onDestroy()");
    }

    /**
     * Returns false only when the package "com.huawei.hwid" holds neither location permission; -1
     * is PackageManager.PERMISSION_DENIED. Otherwise it registers for updates and returns true,
     * even if getLastLocation fails, because that failure is only logged.
     */
    public Boolean onCreate_Huawei() {
        Utility.logd(TAG, "onCreate_Huawei()");

        // Huawei
        PackageManager packageManager = getPackageManager();
        // Check ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION permission.
        if (packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                "com.huawei.hwid") == -1
                && packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                "com.huawei.hwid") == -1) {
            return false;
        }

        // Initialize the FusedLocationProviderClient object.
        huaFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // The last-location lookup is asynchronous. Its success handler writes AppBase.location
        // whenever it completes, independently of the update stream registered below.
        try {
            // Obtain the location using getLastLocation()
            huaFusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    Utility.logd(TAG, "Huawei getLastLocation onSuccess location");
                    if (location == null) {
                        Utility.logd(TAG, "Huawei getLastLocation onSuccess location is null");
                        return;
                    }
                    long current_time = System.currentTimeMillis();
                    // Age in whole seconds. Example: a fix taken 45 minutes ago gives 2700, below
                    // 3600, so it is used; one taken 61 minutes ago gives 3660 and is ignored.
                    long location_age = (current_time - location.getTime())/1000;// in seconds
                    Utility.logd(TAG, "Akt.   Zeit: " + current_time);
                    Utility.logd(TAG, "location age " + location_age);
                    // allow location age less than one hour
                    if (location_age < 60*60) {
                        Utility.logd(TAG,
                                "Huawei getLastLocation onSuccess location[Longitude,Latitude]:"
                                        + location.getLongitude() + "," + location.getLatitude());
                        AppBase.location = location;
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Utility.logd(TAG, "Huawei getLastLocation onFailure:" + e.getMessage());
                }
            });
        } catch (Exception e) {
            Utility.logd(TAG, "Huawei getLastLocation exception:" + e.getMessage());
        }

        // configure location request for updates
        huaLocationRequest = new com.huawei.hms.location.LocationRequest();
        // Starts at one update per 1000 ms with high accuracy. The callback slows this once a fix
        // is within 100 m.
        huaLocationRequest.setInterval(1000);
        huaLocationRequest.setPriority(com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Pass the location settings that the app wants to request to checkLocationSettings.
        huaSettingsClient = LocationServices.getSettingsClient(this);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(huaLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        // The returned task is not read here; updates are requested below whatever the settings
        // check reports.
        huaSettingsClient.checkLocationSettings(locationSettingsRequest);

        // create callback
        if (huaLocationCallback == null) {
            Utility.logd(TAG, "hualocation callback == null");
            huaLocationCallback = new com.huawei.hms.location.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult != null) {
                        List<Location> locations = locationResult.getLocations();
                        if (!locations.isEmpty()) {
                            for (Location location : locations) {
                                AppBase.location = location;
                                // Every fix is stored, and the last one in the list wins. The
                                // interval test makes the switch happen once: after the first fix
                                // under 100 m the interval becomes 120000 ms (fastest 60000 ms,
                                // priority 104). Later fixes see 120000 and skip the re-request.
                                if (location.getAccuracy() < 100 && huaLocationRequest.getInterval() != 2*60000) {
                                    huaLocationRequest.setInterval(2*60000);
                                    huaLocationRequest.setFastestInterval(1*60000);
                                    huaLocationRequest.setPriority(104);
                                    huaFusedLocationProviderClient.requestLocationUpdates(huaLocationRequest, huaLocationCallback, Looper.getMainLooper());
                                }
                            }
                        }
                    }
                }
                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    if (locationAvailability != null) {
                        boolean flag = locationAvailability.isLocationAvailable();
                        Utility.logd(TAG, "Huawei onLocationAvailability isLocationAvailable:" + flag);
                    }
                }
            };
            Utility.logd(TAG, "hualocation callback: "+huaLocationCallback);
        }
        huaFusedLocationProviderClient.requestLocationUpdates(huaLocationRequest, huaLocationCallback, Looper.getMainLooper());
        return true;
    }

    /**
     * The client object is created before the permission check either way. Returns false, so
     * onCreate tries Huawei next, when neither fine nor coarse location permission is granted.
     */
    public Boolean onCreate_Google() {
        Utility.logd(TAG, "onCreate_Google()");
        Utility.logd(TAG, "isLocationEnabled: "+ Utility.isLocationEnabled(this));

        googleFusedLocationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(LocalService.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                LocalService.this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) {
            // get last Location added in AppBase.location
            googleFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                long current_time = System.currentTimeMillis();
                                long location_age = (current_time - location.getTime())/1000;// in seconds
                                // allow location age less than one hour
                                if (location_age < 60*60) {
                                    Utility.logd(TAG, "Google got last Location: "+location.toString());
                                    AppBase.location = location;
                                }
                            }
                        }
                    });
            // Same scheme as the Huawei path: high-accuracy updates every 1000 ms at first.
            googleLocationRequest = LocationRequest.create();
            googleLocationRequest.setInterval(1000);
            googleLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            googleLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(com.google.android.gms.location.LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        AppBase.location = location;
                        // Once a fix is within 100 m, the request switches to a 2 minute interval
                        // with a 1 minute fastest interval at balanced power. Requesting again
                        // with the same callback replaces its earlier request. The interval check
                        // stops the switch from repeating on later fixes.
                        if (location.getAccuracy() < 100 && googleLocationRequest.getInterval() != 2*60000) {
                            googleLocationRequest.setInterval(2*60000);
                            googleLocationRequest.setFastestInterval(1*60000);
                            googleLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                            googleFusedLocationClient.requestLocationUpdates(googleLocationRequest, googleLocationCallback, Looper.getMainLooper());
                        }
                    }
                }
            };
            googleFusedLocationClient.requestLocationUpdates(googleLocationRequest, googleLocationCallback, Looper.getMainLooper());
            Utility.logd(TAG, "GooglePrio: "+googleLocationRequest.getPriority()+" "+googleLocationRequest.getInterval()+" "+googleLocationRequest.getFastestInterval());
        } else {
            return false;
        }
        return true;
    }

    /**
     * Removal errors are caught and logged so shutdown carries on.
     */
    public void onDestroy_Huawei() {
        try {
            huaFusedLocationProviderClient.removeLocationUpdates(huaLocationCallback);
        } catch (Exception e) {
            Utility.logd(TAG, "Huawei removeLocationUpdatesWithCallback exception:" + e.getMessage());
        }
        super.onDestroy();
        Utility.logd(TAG, "Huawei onDestroy()");
    }

    public void onDestroy_Google() {
        // Called only when onCreate_Google returned true, and that path has set both the client
        // and the callback.
        googleFusedLocationClient.removeLocationUpdates(googleLocationCallback);
        Utility.logd(TAG, "Google onDestroy()");
    }

    /**
     * Returns false only for a SecurityException that reaches the outer catch. The inner
     * RuntimeException catches around each requestLocationUpdates also swallow SecurityException,
     * which is a RuntimeException. So only code outside those inner blocks, such as
     * getLastKnownLocation, can lead to false; in that case no listener is registered.
     */
    public Boolean onCreate_Fallback() {
        Utility.logd(TAG, "onCreate_Fallback");
        try {
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location net_loc = null;
            // load the last location, which is maybe not actual
            net_loc = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (net_loc != null) {
                long current_time = System.currentTimeMillis();
                long location_age = (current_time - net_loc.getTime())/1000;// in seconds
                Utility.logd(TAG, "LastKnownLocation found");
                Utility.logd(TAG, "LastKnownLocation Breite     : " + net_loc.getLatitude());
                Utility.logd(TAG, "LastKnownLocation Länge      : " + net_loc.getLongitude());
                Utility.logd(TAG, "LastKnownLocation Genauigkeit: " + net_loc.getAccuracy());
                Utility.logd(TAG, "LastKnownLocation Alter in s : " + location_age);
                // allow location age less than one hour
                if (location_age < 60*60) {
                    AppBase.location = net_loc;
                    Utility.logd(TAG, "LastKnownLocation used!");
                }
            }
            // memorize listeners for use when service is destroyed
            gps_listener = new LocationListener() {
                // implement Callback for location updates
                @Override
                public void onProviderEnabled(String provider) {
                    Utility.logd(TAG, "gps_listener.onProviderEnabled() "+provider);
                    AppBase.gps_off = false;
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Utility.logd(TAG, "gps_listener.onProviderDisabled() "+provider);
                    AppBase.gps_off = true;
                }
                @Override
                public void onLocationChanged(Location loc) {
                    if (loc != null) {
                        // accuracy allowed 500m
                        if (loc.getAccuracy() < 500) {
                            AppBase.location_accuracy = loc.getAccuracy(); // memorize this accuracy
                            AppBase.location = loc;
                            // Registering this listener again replaces its earlier request. Under
                            // 100 m the request allows at least 2 minutes and 50 m between
                            // updates; otherwise 5 seconds and 50 m. Example: a 30 m fix moves to
                            // the 2 minute rate, and a later 200 m fix moves back to 5 seconds.
                            if (loc.getAccuracy() < 100) {
                                try {
                                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2 * 60000, 50, this);
                                } catch (SecurityException e) {
                                    Utility.logd(TAG, "no permission to request location update gps");
                                } catch (Exception e) {
                                    Utility.logd(TAG, "Exception " + e);
                                }
                            }
                            else {
                                try {
                                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 1000, 50, this);
                                } catch (SecurityException e) {
                                    Utility.logd(TAG, "no permission to request location update gps");
                                }
                            }
                        }
                    }
                }

                public void onStatusChanged(String provider, int status, Bundle extras) { }

            };
            network_listener = new LocationListener() {
                public void onLocationChanged(Location loc) {
                    Utility.logd(TAG, "onLocationChanged() net");
                    if (loc != null) {
                        // accuracy allowed 3500m
                        if (loc.getAccuracy() < 3500) {
                            AppBase.location_accuracy = loc.getAccuracy(); // memorize this accuracy
                            AppBase.location = loc;
                            Utility.logd(TAG, "Provider: " + loc.getProvider() + " updated!");
                            // if accuracy better than 500m reached, no more updates from this provider are needed
                            if (loc.getAccuracy() < 500) {
                                try {
                                    manager.removeUpdates(this);
                                } catch (SecurityException e) {
                                }
                            }
                        }
                        // stop updates if a more accurate fix is already known
                        if (AppBase.location_accuracy < loc.getAccuracy()) {
                            try {
                                manager.removeUpdates(this);
                            } catch (SecurityException e) {}
                        }
                    }
                }

                public void onProviderDisabled(String provider) {
                    Utility.logd(TAG, "netlistener.onProviderDisabled() "+provider);
                    // Both listeners copy their provider's on/off state into AppBase flags
                    // (network_off here, gps_off in the GPS listener).
                    AppBase.network_off = true;
                }

                public void onProviderEnabled(String provider) {
                    Utility.logd(TAG, "netlistener.onProviderEnabled() "+provider);
                    AppBase.network_off = false;
                }

                public void onStatusChanged(String provider, int status, Bundle extras) { }
            };

            // Each provider starts at 1000 ms and 25 m and is registered only if enabled. The two
            // sit in separate try blocks, so a missing or failing GPS provider does not stop the
            // network registration.
            try {
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 25, gps_listener);
                }
            } catch (IllegalArgumentException e) {
                // location provider gps doesn't exist
            } catch (RuntimeException e) {
                Utility.logd(TAG, "RuntimeException "+e);
            }
            try {
                if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 25, network_listener);
                }
            } catch (IllegalArgumentException e) {
                // location provider network doesn't exist
            } catch (RuntimeException e) {
                Utility.logd(TAG, "RuntimeException "+e);
            }
        } catch (SecurityException e) {
            Utility.logd(TAG, "SecurityException: "+e.toString());
            return false;
        }
        return true;
    }

    public void onDestroy_Fallback() {
        Utility.logd(TAG, "onDestroy_Fallback");
        // stop location requests
        try {
            // The null checks cover listeners that were never created; a SecurityException during
            // removal is ignored.
            if (gps_listener != null) {
                manager.removeUpdates(gps_listener);
            }
            if (network_listener != null) {
                manager.removeUpdates(network_listener);
            }
        } catch (SecurityException e) {}
    }
}
