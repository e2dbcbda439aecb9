/*
 * Builds the car app's entry screen: a map-and-list template with one browsable row per category
 * from CarCategories.names, a settings icon in the action strip, and the app name as title.
 * Tapping a row pushes a CarListScreen for that category, while the settings icon pushes a
 * CarSettingsScreen and rebuilds this screen once it returns. The shared CarAppService is handed
 * on to every pushed screen, and the map is anchored at App.lastLocation whenever that static
 * value is set while the template is built.
 */
package de.briremex.benzinpreisblitz;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarLocation;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Place;
import androidx.car.app.model.PlaceListMapTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class CarMainScreen extends Screen implements DefaultLifecycleObserver {

    /**
     * Tag passed to DebugLog for this screen's messages.
     */
    protected static final String TAG = CarMainScreen.class.getSimpleName();
    private CarAppService carService;

    private CarMainScreen(@NonNull CarContext carContext, CarAppService service) {
        super(carContext);
        carService = service;
        // Registers this screen on its own lifecycle so the DefaultLifecycleObserver callbacks,
        // such as onCreate below, are invoked.
        this.getLifecycle().addObserver(this);
    }

    /**
     * Factory used in place of the private constructor.
     */
    static CarMainScreen create(@NonNull CarContext carContext, CarAppService service) {
        return new CarMainScreen(carContext, service);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @NonNull
    @Override
    public Template onGetTemplate() {
        DebugLog.log(TAG, "onGetTemplate");

        // List
        ItemList.Builder listBuilder = new ItemList.Builder();
        // Rows follow the order of CarCategories.names. Each row's click creates a fresh
        // CarListScreen for its category.
        for (String car_category: CarCategories.names) {
            // Resolves the title by name at runtime: a category n maps to the string resource
            // car_category_n, and getIdentifier returns 0 when no such string exists.
            int strId = getCarContext().getResources().getIdentifier("car_category_" + car_category, "string", "de.briremex.benzinpreisblitz");
            if (strId == 0.0) {
                DebugLog.log(TAG, "string car_category_" + car_category + "is 0");
            }
            String rowTitle = getCarContext().getString(strId);
            // The lambda captures this iteration's car_category, so each row opens the list for
            // its own category.
            Row row = new Row.Builder().setTitle(rowTitle).setOnClickListener(() -> getScreenManager().push(CarListScreen.create(getCarContext(), car_category, carService))).setBrowsable(true).build();
            listBuilder.addItem(row);
        }
        // Settings Button
        ActionStrip settingsActionStrip =
                new ActionStrip.Builder()
                        .addAction(
                                new Action.Builder()
                                        .setIcon(
                                                new CarIcon.Builder(
                                                        IconCompat.createWithResource(getCarContext(), R.drawable.car_tune_dark))
                                                        .build())
                                        .setOnClickListener(() -> {
                                            // The result callback runs when the settings screen
                                            // finishes; invalidate makes the host call
                                            // onGetTemplate again so changed settings are shown.
                                            getScreenManager().pushForResult(
                                                    new CarSettingsScreen(getCarContext(), carService),
                                                    result -> {
                                                        invalidate();
                                                    });
                                        })
                                        .build())
                        .build();

        PlaceListMapTemplate.Builder ret = new PlaceListMapTemplate.Builder()
                .setItemList(listBuilder.build())
                .setHeaderAction(Action.APP_ICON)
                .setActionStrip(settingsActionStrip)
                .setTitle(getCarContext().getString(R.string.app_name))
                .setCurrentLocationEnabled(true);

        // Read on every rebuild; with no known location the map is shown without an anchor.
        if (App.lastLocation != null)
            ret.setAnchor(new Place.Builder(CarLocation.create(App.lastLocation.getLatitude(), App.lastLocation.getLongitude())).build());
        return ret.build();
    }
}
