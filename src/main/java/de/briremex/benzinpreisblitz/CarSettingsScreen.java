/*
 * Car app settings screen that shows the current search's fuel type, distance, open-only filter
 * and colored-price option as a four-item grid. Fuel type and distance taps push sub-screens
 * through their click listeners, which invalidate this screen when those screens return. The two
 * yes/no items flip their value in place and then invalidate. Each invalidate makes the host call
 * onGetTemplate again, which rereads carSearch, App.useMiles and the shared preferences, so the
 * grid reflects stored state.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.OnClickListener;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class CarSettingsScreen extends Screen implements DefaultLifecycleObserver {

    protected static final String TAG = CarSettingsScreen.class.getSimpleName();
    /**
     * Holds the shared carSearch and App instance. The click listener classes reach it through
     * this field.
     */
    CarAppService appService;

    public CarSettingsScreen(CarContext carContext, CarAppService cas) {
        super(carContext);
        appService = cas;
        // Registering itself is what makes the lifecycle callbacks below run for this screen.
        this.getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }
    @Override
    public void onStart(LifecycleOwner owner) {
    }
    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        AppUtils.log(TAG, "onDestroy");
    }

    @NonNull
    @Override
    public Template onGetTemplate() {

        // get fuel type list item

        int resourceId = getCarContext().getResources().getIdentifier("sorte_" + appService.carSearch.fuelType.toString(), "string", "de.briremex.benzinpreisblitz");
        // The label comes from a string resource named "sorte_" plus the fuel type's text. If no
        // such resource exists, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException.
        String sorte = getCarContext().getResources().getString(resourceId);

        // Tapping opens the fuel type picker through FuelTypeClickListener, which rebuilds this
        // grid when the picker closes.
        GridItem fuelTypeItem = new GridItem.Builder()
                .setImage(
                        new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.car_fuel_type_dark))
                                .build())
                .setTitle(getCarContext().getString(R.string.car_fuel_type))
                .setText(sorte)
                .setOnClickListener(new FuelTypeClickListener(this))
                .build();

        // get distance list item
        String unit = "km";
        // Only the unit label changes; the stored distance number is shown unconverted.
        if(App.useMiles)unit = "mi";
        GridItem distanceItem = new GridItem.Builder()
                .setImage(
                        new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.car_distance_dark))
                                .build()
                )
                .setTitle(getCarContext().getString(R.string.car_distance))
                .setText(appService.carSearch.distance.toString()+" "+unit)
                .setOnClickListener(new DistanceClickListener(this))
                .build();

        // get yes/no for open stations only
        String open_yes_no = getCarContext().getResources().getString(R.string.no);
        // The label defaults to "no" and switches to "yes" only when the filter is set.
        if (appService.carSearch.openOnly) {
            open_yes_no = getCarContext().getResources().getString(R.string.yes);
        }
        GridItem open_yes_no_item = new GridItem.Builder()
                .setImage(
                        new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.car_lock_clock_dark))
                                .build()
                )
                .setTitle(getCarContext().getString(R.string.car_open_only))
                .setText(open_yes_no)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick() {

                        // Flips the filter on the shared search object and saves it under its
                        // existing id. invalidate then rebuilds the grid, so the new yes/no shows.
                        appService.carSearch.openOnly = ! appService.carSearch.openOnly;
                        appService.app.saveSearch(appService.carSearch, appService.carSearch.id);
                        invalidate(); // reload page

                    }
                })
                .build();


        // get colored yes/no
        String colored_yes_no = getCarContext().getResources().getString(R.string.no);
        // "<package>_preferences" is the file the default SharedPreferences uses, so this setting
        // is shared with the phone app's preferences.
        final SharedPreferences preferences = appService.getSharedPreferences(getCarContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);

        // A missing key counts as false, so colored prices start off.
        if (preferences.getBoolean("car_colored_prices", false)) {
            colored_yes_no = getCarContext().getResources().getString(R.string.yes);
        }

        GridItem colored_yes_no_item = new GridItem.Builder()
                .setImage(
                        new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.car_colored_prices_dark))
                                .build()
                )
                .setTitle(getCarContext().getString(R.string.car_colored_prices))
                .setText(colored_yes_no)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick() {

                        // Reads the stored value at click time rather than the label captured when
                        // the template was built, so each tap inverts the current setting.
                        if (preferences.getBoolean("car_colored_prices", false)) {
                            preferences.edit().putBoolean("car_colored_prices", false).commit();
                        } else {
                            preferences.edit().putBoolean("car_colored_prices", true).commit();
                        }
                        invalidate(); // reload page - force to take new settings

                    }
                })
                .build();


        // add all items to grid
        ItemList itemList = new ItemList.Builder()
                .addItem(fuelTypeItem)
                .addItem(distanceItem)
                .addItem(open_yes_no_item)
                .addItem(colored_yes_no_item)
                .build();

        // Items appear in the order they were added above. Action.BACK in the header lets the user
        // pop this screen.
        return new GridTemplate.Builder()
                .setHeader(
                        new Header.Builder()
                                .setTitle(getCarContext().getString(R.string.settings_title))
                                .setStartHeaderAction(Action.BACK)
                                .build())
                .setSingleList(itemList)
                .build();

    }
}
