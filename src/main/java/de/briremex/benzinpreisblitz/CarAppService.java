/*
 * Runs the Android Auto side of the app. onCreate binds LocationService, loads the first "car"
 * search filter or creates and saves a default one, then starts a background refresh. Each session
 * chooses its first screen: PremiumScreen unless App.adFree, then CarSetupScreen while the
 * "date_firstlaunch" preference is 0, then a permission screen over CategoryListMapScreen when
 * neither location permission is granted, and otherwise the map list itself. RefreshTaskCar waits
 * for App.userLocation, reverse-geocodes the country, loads stations through ApiClient and writes
 * loaded, refreshing and lastRefreshTime back onto this service, where needsRefresh reads them.
 */
package de.briremex.benzinpreisblitz;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.Session;
import androidx.car.app.SessionInfo;
import androidx.car.app.validation.HostValidator;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Android Auto entry point. Holds the car search in carSearch and tracks refresh state in loaded,
 * refreshing and lastRefreshTime.
 */
public class CarAppService extends androidx.car.app.CarAppService {
   protected static final String TAG = CarAppService.class.getSimpleName();
   public App app;
   public SearchFilter carSearch;
   /**
    * Copied from App.userLocation by the refresh task, and only when a fix was available.
    */
   public Location lastLocation;
   /**
    * Epoch milliseconds of the last finished refresh; null until the first RefreshTaskCar
    * completes, and set whether that refresh succeeded or not.
    */
   public Long lastRefreshTime;
   /**
    * Set and cleared only by locationConnection below.
    */
   protected Service locationService = null;
   /**
    * Set to true after the server call returns, whatever its result; a refresh without a location
    * fix leaves it unchanged.
    */
   public Boolean loaded = false;
   public Boolean refreshing = false;

   /**
    * Keeps locationService in step with the binding made in onCreate and in the permission
    * callback.
    */
   private ServiceConnection locationConnection = new ServiceConnection() {
      public void onServiceConnected(ComponentName name, IBinder service) {
         LocationService.LocationBinder binder = (LocationService.LocationBinder)service;
         CarAppService.this.locationService = binder.getService();
         AppUtils.log(CarAppService.TAG, "onServiceConnected()");
      }

      public void onServiceDisconnected(ComponentName name) {
         CarAppService.this.locationService = null;
         AppUtils.log(CarAppService.TAG, "onServiceDisconnected()");
      }
   };

   @Override
   public HostValidator createHostValidator() {
      // Debuggable builds accept every host
      if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
         return HostValidator.ALLOW_ALL_HOSTS_VALIDATOR;
      } else {
         // Release builds accept only the hosts listed in R.array.hosts_allowlist_sample.
         HostValidator.Builder builder = new HostValidator.Builder(this.getApplicationContext());
         return builder.addAllowedHosts(R.array.hosts_allowlist_sample).build();
      }
   }

   @Override
   public Session onCreateSession(SessionInfo sessionInfo) {
      return new Session() {
         @Override
         public Screen onCreateScreen(Intent intent) {
            AppUtils.log(CarAppService.TAG, "is dark mode: " + this.getCarContext().isDarkMode());
            AppUtils.log(CarAppService.TAG, "is adfree: " + App.adFree);
            AppUtils.log(CarAppService.TAG, "permission fine  : " + (this.getCarContext().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED));
            AppUtils.log(CarAppService.TAG, "permission coarse: " + (this.getCarContext().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED));
            // The checks run in order, so the premium screen comes before setup and permission
            // screens whenever App.adFree is false.
            if (!App.adFree) {
               return PremiumScreen.create(this.getCarContext(), CarAppService.this);
            } else if (CarAppService.this.app.preferences.getLong("date_firstlaunch", 0L) == 0L) {
               return CarSetupScreen.create(this.getCarContext(), CarAppService.this);
            } else {
               ScreenManager screenManager;
               // The permission screen is used only when both fine and coarse location are denied;
               // either one alone is enough to skip it.
               if (this.getCarContext().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && this.getCarContext().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                  screenManager = this.getCarContext().getCarService(ScreenManager.class);
                  // The map screen is pushed first and the returned permission screen lands on top
                  // of it, so popping the permission screen reveals the map.
                  screenManager.push(CategoryListMapScreen.create(this.getCarContext(), CarAppService.this));
                  LocationPermissionScreen permissionScreen = new LocationPermissionScreen(this.getCarContext(), CarAppService.this, new LocationPermissionScreen.PermissionCallback() {
                     @Override
                     public void onPermissionGranted() {
                        AppUtils.log(CarAppService.TAG, "onPermissionGranted ");
                        // The binding made in onCreate is dropped and a new one is made after the
                        // grant; the pop then returns to the map screen pushed underneath.
                        CarAppService.this.unbindService(CarAppService.this.locationConnection);
                        Intent i = new Intent(CarAppService.this, LocationService.class);
                        CarAppService.this.bindService(i, CarAppService.this.locationConnection, Context.BIND_AUTO_CREATE);
                        screenManager.pop();
                     }
                  });
                  return permissionScreen;
               } else {
                  return CategoryListMapScreen.create(this.getCarContext(), CarAppService.this);
               }
            }
         }
      };
   }

   /**
    * Returns true when no refresh has finished yet, or when more than App.refreshIntervalSeconds seconds
    * have passed. With an interval of 300, a refresh 420 s ago gives true and one 120 s ago gives
    * false.
    */
   public Boolean needsRefresh() {
      // Stays 0 when no refresh has finished, but the null check in the return already yields true
      // in that case.
      long diffInSeconds = 0L;
      if (this.lastRefreshTime != null) {
         // Integer division drops the fraction, so 4999 ms counts as 4 seconds.
         diffInSeconds = (System.currentTimeMillis() - this.lastRefreshTime) / 1000L;
         AppUtils.log(TAG, "needs_refresh() diff in Sekunden: " + diffInSeconds);
      }

      // Refresh when nothing was loaded yet or the data is older than the refresh interval
      return this.lastRefreshTime == null || diffInSeconds > App.refreshIntervalSeconds;
   }

   /**
    * The task needs owner before it runs because onPreExecute reads it; THREAD_POOL_EXECUTOR lets
    * it run alongside other AsyncTasks instead of waiting in the serial queue.
    */
   protected void refreshData() {
      AppUtils.log(TAG, "start refresh_data");
      this.app.logEvent("car_refresh_data", null);
      CarAppService.RefreshTaskCar aTask = new CarAppService.RefreshTaskCar();
      aTask.owner = this;
      Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
      aTask.executeOnExecutor(executor, new Void[0]);
      AppUtils.log(TAG, "ende refresh_data");
   }

   public void onCreate() {
      super.onCreate();
      // app must be set before the search lookup and refreshData below, which both read it.
      this.app = (App)this.getApplication();
      AppUtils.log(TAG, "onCreate");
      Intent locationIntent = new Intent(this, LocationService.class);
      this.bindService(locationIntent, this.locationConnection, Context.BIND_AUTO_CREATE);

      try {
         // An empty search list makes get(0) throw IndexOutOfBoundsException, which leads into the
         // fallback below.
         List searches = this.app.getSearches("car");
         this.carSearch = (SearchFilter)searches.get(0);
      } catch (IndexOutOfBoundsException e) {
         AppUtils.log(TAG, e.getMessage());
         // The fallback filter takes its country from the default locale, its fuel type from
         // app.activeSearch, distance 5 and the "sortierung" preference (default "preis"), and is
         // saved with id -1.
         String country = Locale.getDefault().getCountry().toLowerCase();
         String sortierung = this.app.preferences.getString("sortierung", "preis");
         this.carSearch = new SearchFilter(-1, country, this.app.activeSearch.fuelType, 5, "", "", true, true, false, "Android Auto Search 1", "car", null, sortierung);
         this.app.saveSearch(this.carSearch, -1);
      }

      this.refreshData();
   }

   public void onDestroy() {
      this.unbindService(this.locationConnection);
      super.onDestroy();
   }

   /**
    * Static, so it has no hidden reference to the service; owner is set by refreshData and set
    * back to null in onPostExecute.
    */
   private static class RefreshTaskCar extends AsyncTask<Void, Void, Boolean> {
      private long startTime;
      private long geocodeTime;
      public CarAppService owner;
      /**
       * Counts 500 ms sleeps rather than seconds: 60 steps make up the 30-second limit, which is
       * why the log divides by 2.
       */
      private Integer waitedSeconds = 0;

      protected void onPreExecute() {
         AppUtils.log(CarAppService.TAG, "RefreshTaskCar: starting");
         // nanoTime is turned into milliseconds so that total_duration is measured on a monotonic
         // clock.
         this.startTime = System.nanoTime() / 1000000L;
         this.owner.app.logEvent("refresh_start", null);
         // Set on the main thread before the background work starts; onPostExecute clears it
         // again.
         this.owner.refreshing = true;
      }

      protected Boolean doInBackground(Void... params) {
         SearchFilter stationSearch = this.owner.carSearch;
         Boolean openOnly = stationSearch.openOnly;
         String country = stationSearch.country;
         Integer fuelId = stationSearch.fuelType;
         String language = Locale.getDefault().getLanguage();
         float distanceKm = Float.parseFloat(this.owner.carSearch.distance.toString());
         if (App.useMiles) {
            // Converts miles to kilometres: a distance of 5 becomes 5 × 1609.344 / 1000 = 8.04672
            // km.
            distanceKm = distanceKm * 1609.344F / 1000.0F;
         }

         try {
            // Wait up to 30 seconds for a location fix
            while(App.userLocation == null && this.waitedSeconds < 60) {
               Thread.sleep(500L);

               ++this.waitedSeconds;
               Thread.yield();
               AppUtils.log(CarAppService.TAG, "waited " + this.waitedSeconds / 2 + " seconds for location, gps_off: " + App.gpsDisabled + " net_off: " + App.networkDisabled);

            }
         } catch (InterruptedException e) {
            // An interrupt ends the wait early; the null check below then decides whether the load
            // still runs.
            AppUtils.log(CarAppService.TAG, e.toString());
         }

         // Without a fix the task returns false, and loaded and lastLocation keep their old
         // values.
         if (App.userLocation != null) {
            this.owner.lastLocation = App.userLocation;
            AppUtils.log(CarAppService.TAG, App.userLocation.toString());
            // load_duration is counted from here, so it covers geocoding and the server call but
            // not the wait for a location.
            this.geocodeTime = System.nanoTime() / 1000000L;

            try {
               Geocoder geocoder = new Geocoder(this.owner, Locale.getDefault());
               // Only the first address is used; its country code overrides the filter's country
               // and is also written back into carSearch for later refreshes.
               List<Address> addresses = geocoder.getFromLocation(App.userLocation.getLatitude(), App.userLocation.getLongitude(), 1);
               if (addresses != null) {
                  Iterator<Address> iterator = addresses.iterator();
                  if (iterator.hasNext()) {
                     Address address = iterator.next();
                     if (address.getCountryCode() != null) {
                        country = address.getCountryCode().toLowerCase();
                        AppUtils.log(CarAppService.TAG, "country: " + country);
                        this.owner.carSearch.country = country;
                     }
                  }
               }
            } catch (IOException e) {
               // If geocoding fails, the country from the search filter is used unchanged.
               e.printStackTrace();
            }

            Boolean result = ApiClient.loadJsonDataFromServer(this.owner.app, App.userLocation.getLatitude(), App.userLocation.getLongitude(), stationSearch.location, distanceKm, country, language, openOnly, fuelId, App.filterMissingPrices, "car", "", false, false, null);
            this.owner.loaded = true;
            return result;
         } else {
            return false;
         }
      }

      protected void onPostExecute(Boolean result) {
         // Runs on the main thread; lastRefreshTime is recorded even for a failed refresh, so
         // needsRefresh waits out the interval either way.
         this.owner.refreshing = false;
         this.owner.lastRefreshTime = System.currentTimeMillis();
         AppUtils.log(CarAppService.TAG, "RefreshTaskCar.onPostExecute result " + result);
         Bundle params = new Bundle();
         params.putString("fuel", this.owner.carSearch.fuelType.toString());
         params.putString("distance", this.owner.carSearch.distance.toString());
         // geocodeTime is still 0 when no location was found, and load_duration is then reported
         // as 0.
         params.putLong("load_duration", this.geocodeTime != 0L ? System.nanoTime() / 1000000L - this.geocodeTime : 0L);
         params.putString("mode", "map");
         if (result) {
            params.putString("result", "success");
            AppUtils.log(CarAppService.TAG, "RefreshTaskCar: finished");
         } else {
            params.putString("result", "error");
         }

         params.putLong("total_duration", System.nanoTime() / 1000000L - this.startTime);
         this.owner.app.logEvent("refresh_done", params);
         // Dropping owner releases the service reference once the task is done.
         this.owner = null;
      }
   }
}
