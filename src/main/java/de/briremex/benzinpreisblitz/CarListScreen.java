/*
 * Shows fuel stations as a place list on a car map screen, for the favourites category or the
 * general one, with the price of the searched fuel type and a coloured marker for each station.
 * Each template build reloads the stations from App, sorts them by price or distance, and caps the
 * rows at the host's place-list limit. While the service is refreshing, a loading template is
 * returned and WaitEndRefresh invalidates the screen once the refresh ends or its wait runs out.
 * Otherwise the rows are returned and GeoFenceCarList polls the service's loaded flag, the user's
 * distance from the last search point and needsRefresh, then invalidates. State is shared through
 * the service's refreshing, loaded, lastLocation and carSearch fields and through App.userLocation
 * and App.outOfSearchArea.
 */
package de.briremex.benzinpreisblitz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.constraints.ConstraintManager;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarLocation;
import androidx.car.app.model.ForegroundCarColorSpan;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Metadata;
import androidx.car.app.model.OnClickListener;
import androidx.car.app.model.Place;
import androidx.car.app.model.PlaceListMapTemplate;
import androidx.car.app.model.PlaceMarker;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

public class CarListScreen extends Screen  implements DefaultLifecycleObserver {
    final protected static String TAG = CarListScreen.class.getSimpleName();
    /**
     * Placed between the parts of the row titles and the header title.
     */
    static String SEPARATOR = "·";
    /**
     * Holds the search settings and the refresh flags that both background tasks read and write.
     */
    public CarAppService service;

    /**
     * Reloaded on every template build and sorted in place; the elements are cast to Station.
     */
    private List stations;
    /**
     * "car_favorites" selects the favourites list and highlighted-only rows; any other value loads
     * the "car" list. It also names the page-title resource "car_category_" + category.
     */
    private final String category;
    /** the running poller of the list shown; a rebuilt or popped screen cancels it */
    private GeoFenceCarList poller;

    /**
     * Private, so screens are made through create.
     */
    private CarListScreen(@NonNull CarContext carContext, String category, CarAppService service) {
        super(carContext);
        AppUtils.log(TAG,"CarListScreen.create " + category);
        this.category = category;
        this.service = service;
        // Registers this screen for its own lifecycle callbacks, which log and end the poller.
        getLifecycle().addObserver(this);
    }

    static CarListScreen create(CarContext carContext, String category, CarAppService service) {
        return new CarListScreen(carContext, category,service);
    }

    /**
     * Passes this screen along to the detail screen it pushes.
     */
    private void openDetail(Station station) {
        getScreenManager().push(StationDetailScreen.create(getCarContext(), station, this));
    }

    @Override
    public Template onGetTemplate() {
        String showCategory = "car";
        if (this.category.equals("car_favorites")) {
            showCategory = "car_favorites";
        }
        // The sort below reorders this loaded list, so the order depends on the current
        // carSearch.order.
        stations = App.loadStations(showCategory, service.carSearch.fuelType);
        AppUtils.log(TAG,"mTanken: " + stations.toString());

        ItemList.Builder listBuilder = new ItemList.Builder();
        String sTitle = "";
        int listItemLimit;

        // A string resource named "sorte_" plus the fuel type must exist; getString throws
        // Resources.NotFoundException when getIdentifier returns 0.
        int titleId = getCarContext().getResources().getIdentifier("sorte_" + service.carSearch.fuelType.toString(), "string", "de.briremex.benzinpreisblitz");
        String t = getCarContext().getResources().getString(titleId);
        sTitle = t;

        ConstraintManager listTemplateLimit =
                        getCarContext().getCarService(ConstraintManager.class);
        // The host's maximum number of places in a place-list template, used to cap the rows
        // below.
        listItemLimit = listTemplateLimit.getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_PLACE_LIST);

        AppUtils.log(TAG, "isrefreshing: " + service.refreshing);
        // While refreshing, no rows are built and the loading template is returned further down.
        if (!service.refreshing) {
            // Only an empty general list starts a refresh; an empty favourites list is shown as it
            // is.
            if (stations.isEmpty() && showCategory.equals("car")) {
                service.refreshData();
            }
            // For "preis" the comparator gets the fuel type first and distance second; for any
            // other order the two are swapped.
            if (service.carSearch.order.equals("preis")) {
                stations.sort(new App.StationComparator(service.carSearch.fuelType.toString(),"entfernung"));
            } else {
                stations.sort(new App.StationComparator("entfernung",service.carSearch.fuelType.toString()));
            }

            // The flag is cleared before the message is built, so one out-of-area event shows the
            // message once. Its OK button finishes this screen.
            if (App.outOfSearchArea && stations.isEmpty()) {
                App.outOfSearchArea = false;
                String out_of_search_area = getCarContext().getString(R.string.out_of_search_area);
                String app_name = getCarContext().getString(R.string.app_name);
                String ok = getCarContext().getString(R.string.ok);
                Action notificationAction =new Action.Builder()
                        .setTitle(ok)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick() {
                                finish();
                            }
                        })
                        .build();
                return new MessageTemplate.Builder(out_of_search_area)
                        .addAction(notificationAction)
                        .setTitle(app_name)
                        .setHeaderAction(Action.APP_ICON)
                        .build();
            }

            for (int i = 0; i < stations.size(); i++) {
                // Rows stop one below the host limit and never pass index 75. With a limit of 6,
                // only indexes 0 to 4 are looked at and index 5 breaks out. Skipped stations still
                // use up an index, so fewer rows can appear.
                if (i < (listItemLimit - 1) && i < 75) {

                    Station gasStation = (Station) stations.get(i);
                    if (this.category.equals("car_favorites")) {
                        AppUtils.log(TAG,this.category + " " + gasStation.highlighted  );
                        // In favourites mode only highlighted stations get a row.
                        if (!gasStation.highlighted  ) {
                            continue;
                        }
                    }

                    Location location = gasStation.getLocation();

                    FuelPrice fp_marker = gasStation.getPrice(service.carSearch.fuelType);
                    // A station without a price for the searched fuel type gets no row.
                    if (fp_marker != null) {
                        // Reads the app's default preference file, named after the package with
                        // "_preferences", once for each row.
                        SharedPreferences sharedPref = service.getSharedPreferences(getCarContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
                        boolean vehicleColoredPrice = sharedPref.getBoolean("car_colored_prices", false);
                        CarColor color;
                        // Cheap wins over expensive; a station that is neither gets blue. The same
                        // colour marks the map pin and, if enabled, the price text.
                        if (gasStation.isCheap) {
                            color = CarColor.GREEN;
                        } else if (gasStation.isExpensive ) {
                            color = CarColor.RED;
                        } else {
                            color = CarColor.BLUE;
                        }
                        SpannableString priceString = fp_marker.buildPriceText(gasStation, sharedPref,getCarContext());
                        if (vehicleColoredPrice) {
                            // The span leaves out the last three characters of the text; with 10
                            // characters, only indexes 0 to 6 are coloured.
                            priceString.setSpan(ForegroundCarColorSpan.create(color), 0, priceString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Each row opens the station's detail screen, is titled "name · city" and
                        // puts a coloured pin at the station's location.
                        listBuilder.addItem(
                                new Row.Builder()
                                        .setOnClickListener(
                                                () -> { openDetail(gasStation); }
                                        )
                                    .setTitle(gasStation.getTitle() + " " + SEPARATOR + " " + gasStation.city)

                                    .addText(priceString)
                                    .setMetadata(new Metadata.Builder()
                                        .setPlace(new Place.Builder(CarLocation.create(location))
                                            .setMarker(new PlaceMarker.Builder()
                                               .setColor(color)
                                               .build())
                                        .build())
                                        .build())
                                    .build());
                    }
                } else {
                    AppUtils.log(TAG, "car places limit reached " + listItemLimit + " row: " + i);
                    break;
                }
            }
        }

        Place mMarkerUserLocation = null;
        // With a known user position the map is anchored there; otherwise no anchor is set.
        if (App.userLocation != null)
            mMarkerUserLocation  = new Place.Builder(
                    CarLocation.create(App.userLocation.getLatitude(), App.userLocation.getLongitude()))
                    .build();

        CarIcon joinIcon = null;
        // The icon shows the order now in use, not the one a tap switches to.
        if (service.carSearch.order.equals("entfernung")) {
            joinIcon = new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),R.drawable.ic_action_sort_by_distance_dark)).build();
        } else {
            joinIcon = new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),R.drawable.ic_action_sort_by_price_dark)).build();
        }

        ActionStrip listActionStrip = new ActionStrip.Builder()

            .addAction(new Action.Builder()
                 .setIcon(joinIcon)
                 .setOnClickListener(new OnClickListener() {
                      @Override
                      public void onClick() {
                           // Any order other than "entfernung" becomes "entfernung". The choice is
                           // saved under the search's id, and invalidate rebuilds the list with
                           // the new sort.
                           if (service.carSearch.order.equals("entfernung")) {
                              service.carSearch.order = "preis";
                           } else {
                              service.carSearch.order = "entfernung";
                           }
                           service.app.saveSearch(service.carSearch, service.carSearch.id);
                           invalidate();
                      }
                 })
                 .build()
                ).addAction(new Action.Builder()
                        .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),R.drawable.car_tune_dark)).build())
                        .setOnClickListener(() -> getScreenManager().pushForResult(new CarSettingsScreen(getCarContext(),service), (result) -> invalidate()))
                        .build()
                ).build();


        // titleId is reused here for the page title from the category resource.
        titleId = getCarContext().getResources().getIdentifier("car_category_" + category, "string", "de.briremex.benzinpreisblitz");
        String pageTitle = getCarContext().getString(titleId);


        PlaceListMapTemplate.Builder listBuilder1 = new PlaceListMapTemplate.Builder()
            .setTitle(sTitle +  " " + SEPARATOR +  " " + pageTitle)
            .setHeaderAction(Action.BACK)
            .setCurrentLocationEnabled(true)
            .setActionStrip(listActionStrip)
            .setOnContentRefreshListener(
                () -> {
                    // A pull-to-refresh during a running refresh is ignored.
                    if (!service.refreshing) {
                       service.refreshData();
                       invalidate();
                    }
                }
            );
        if (mMarkerUserLocation != null) {
            listBuilder1.setAnchor(mMarkerUserLocation);
        }

        if (service.refreshing) {
            AppUtils.log(TAG,"setloading");
            AppUtils.log(TAG,"wait for refresh_data");
            // Each build made while refreshing starts its own waiter.
            @SuppressLint("StaticFieldLeak") WaitEndRefresh waitEndRefresh = new  WaitEndRefresh();
            waitEndRefresh.screen = this;
            waitEndRefresh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return listBuilder1.setLoading(true)
                .build();
        } else {
            AppUtils.log(TAG,"setItemlist");

            // Every template built with items starts a poller in place of the last one. Each poller
            // runs until one of its break conditions, then invalidates, which starts the next one.
            if (poller != null) {
                // cancel(true) interrupts the old poller's sleep, so it goes to its catch block
                // and skips its invalidate.
                poller.cancel(true);
            }
            @SuppressLint("StaticFieldLeak") GeoFenceCarList GeoFenceCarList = new  GeoFenceCarList();
            GeoFenceCarList.screen = this;
            GeoFenceCarList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            poller = GeoFenceCarList;
            return listBuilder1.setItemList(listBuilder.build())
                .build();
        }
    }


    /**
     * Waits up to 62 ticks of 500 ms, about 31 seconds, for the refresh to end, then invalidates
     * the screen so it is built again.
     */
    private static class WaitEndRefresh extends AsyncTask<Void, Void, Boolean> {
            public CarListScreen screen = null;
            private Integer ticks = 0;
            protected Boolean doInBackground(Void... v)
            {

                try {
                    while (screen.service.refreshing && ticks < 62) {
                        Thread.sleep(500);
                        ticks++;
                        Thread.yield();
                        AppUtils.log(TAG,"WaitEndRefresh.doInBackground waited 500ms ");
                    }
                    AppUtils.log(TAG,"WaitEndRefresh.doInBackground screen.invalidate()");
                    // Runs when the wait times out as well; if a refresh is still running, the
                    // rebuild shows loading again and starts a new waiter.
                    screen.invalidate();
                } catch (java.lang.InterruptedException exc) {
                     AppUtils.log(TAG,exc.toString());
                }

                return null;

            }
    }

    /**
     * Polls every 3 seconds and ends at the first of three conditions: fresh data loaded, the user
     * left the geofence, or a refresh is due. It then invalidates the screen.
     */
    private static class GeoFenceCarList extends AsyncTask<Void, Void, Boolean> {
        public CarListScreen screen = null;

        // polls until the data was refreshed, the user left the geofence or a refresh is due
        @Override
        protected Boolean doInBackground(Void... v)
        {
            try {

                while (true) {
                    Thread.sleep(3000);
                    Thread.yield();
                    AppUtils.log(TAG,"GeoFenceCarList.doInBackground waited 3s for data_refreshed == true ");


                    if (screen.service.loaded) {
                        // Clearing the flag makes each load cause only one rebuild.
                        screen.service.loaded = false;
                        break;
                    } else


                    if (screen.service.lastLocation != null && App.userLocation != null) {
                        int range;
                        // The fence radius grows with the search distance: above 10 gives 3000 m,
                        // above 5 gives 2000 m, anything else 1000 m. A distance of 7 gives 2000
                        // m.
                        if (screen.service.carSearch.distance > 10) {
                            range = 3000;
                        } else if (screen.service.carSearch.distance>5) {
                            range = 2000;
                        } else {
                            range = 1000;
                        }
                        // Location.distanceTo returns metres, so it compares directly with the
                        // radius.
                        if (screen.service.lastLocation.distanceTo(App.userLocation) > range)
                        {
                            AppUtils.log(TAG,"GeoFenceCarList.doInBackground Distance > " + range + "m " + screen.service.lastLocation.distanceTo(App.userLocation));
                            screen.service.refreshData();
                            break;
                        }

                    }

                    // Checked on every pass that neither loaded nor left the fence.
                    if (!screen.service.refreshing && screen.service.needsRefresh()) {
                        AppUtils.log(TAG,"GeoFenceCarList.doInBackground starting refresh");
                        screen.service.refreshData();
                        break;
                    }

                }
                // Reached after any of the three breaks, which starts a new build and with it the
                // next poller.
                screen.invalidate();

            } catch (java.lang.InterruptedException exc) {
                AppUtils.log(TAG,exc.toString());
            }

            return null;
        }

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        AppUtils.log(TAG,"onResume");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        AppUtils.log(TAG,"onPause");
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (poller != null) {
            poller.cancel(true);
        }
    }

}
