/*
 * Builds the car app's root place-list map screen: one browsable row per entry of
 * DefaultLocations.carListTypes, plus an action strip button that opens CarSettingsScreen. The
 * screen registers itself as its own lifecycle observer in the constructor, and onCreate is left
 * empty. When CarSettingsScreen returns a result, invalidate makes the host call onGetTemplate
 * again. Rows, titles and the map anchor are then rebuilt from current resources and
 * App.userLocation.
 */
package de.briremex.benzinpreisblitz;

import android.location.Location;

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

public class CategoryListMapScreen extends Screen
        implements DefaultLifecycleObserver {


    protected static final String logTag = CategoryListMapScreen.class.getSimpleName();
    /**
     * Passed on unchanged to every screen this one pushes, both CarListScreen and
     * CarSettingsScreen.
     */
    private CarAppService carAppService;

    private CategoryListMapScreen(CarContext carContext, CarAppService carAppService) {
        super(carContext);
        this.carAppService = carAppService;
        getLifecycle().addObserver(this);
    }

    /**
     * Factory that keeps the constructor private, so instances come only from here.
     */
    static CategoryListMapScreen create(CarContext carContext , CarAppService carAppService){
        return new CategoryListMapScreen(carContext , carAppService);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }



    @Override
    public Template onGetTemplate() {
        AppUtils.log(logTag, "onGetTemplate");


        ItemList.Builder stationListBuilder = new ItemList.Builder();


        // Each row's click builds a new CarListScreen for its type and pushes that instance.
        for (String type : DefaultLocations.carListTypes) {

            // Looks up the row label by name at runtime: for a type t it searches for the string
            // resource car_category_t in this package, and getIdentifier returns 0 when there is
            // none.
            int resourceId = getCarContext().getResources().getIdentifier("car_category_" + type, "string", "de.briremex.benzinpreisblitz");
            if (resourceId == 0)
                AppUtils.log(logTag , "string car_category_" + type + "is 0");

            String row_title = getCarContext().getString(resourceId);
            stationListBuilder.addItem(new Row.Builder()
                    .setTitle(row_title)

                    .setOnClickListener(() -> {
                        getScreenManager().push(CarListScreen.create(getCarContext() , type , carAppService));
                    })

                    .setBrowsable(true)

                    .build());
        }

        ActionStrip actionStrip = new ActionStrip.Builder()
                .addAction(new Action.Builder()
                        .setIcon(
                                new CarIcon.Builder(IconCompat.createWithResource(getCarContext() , R.drawable.car_tune_dark)
                                        )
                                        .build()

                        )

                        .setOnClickListener(() -> {
                            // The result callback runs when CarSettingsScreen finishes, whatever
                            // the result value; invalidate requests a fresh template so changed
                            // settings show up.
                            getScreenManager().pushForResult(
                                    new CarSettingsScreen(getCarContext() , carAppService ) , (result) -> {
                                        invalidate();
                                    });
                        })
                        .build()
                )
                .build();

        // The item list, app icon header, settings strip and app name title are set every time;
        // setCurrentLocationEnabled lets the map show the device position.
        PlaceListMapTemplate.Builder builder = new PlaceListMapTemplate.Builder()
                .setItemList(stationListBuilder.build())
                .setHeaderAction(Action.APP_ICON)
                .setActionStrip(actionStrip)
                .setTitle(getCarContext().getString(R.string.app_name))
                .setCurrentLocationEnabled(true);

        Location userLocation = App.userLocation;
        // Without a known user location no anchor is set on the template.
        if (userLocation != null)
            builder.setAnchor(
                    new Place.Builder(
                            CarLocation.create(
                                    userLocation.getLatitude(),
                                    App.userLocation.getLongitude()
                            )
                    ).build()
            );

        return builder.build();



    }


}
