/*
 * Shows one fuel station on an Android Auto pane: a price row, today's opening hours, amenities,
 * payment options, navigate and call buttons, and a favorite star in the action strip. Instances
 * come from create, and each one registers itself as its own lifecycle observer. The car host
 * calls onGetTemplate to build the pane, and it builds it again after invalidate, which
 * toggleFavorite calls. The price order follows the fuel type held by the list screen's service
 * search, and a favorite change also asks that same service to refresh its data.
 */
package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.CarToast;
import androidx.car.app.HostException;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.Pane;
import androidx.car.app.model.PaneTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;


public class CarDetailScreen extends Screen implements DefaultLifecycleObserver {

    /**
     * Tag passed to AppUtils.log for every message written by this screen.
     */
    protected static final String TAG = CarDetailScreen.class.getSimpleName();
    private final Station station;
    /**
     * Middle dot placed between prices in the price row and between the parts of the pane title.
     */
    static String SEPARATOR = "·";
    /**
     * Supplies the searched fuel type that orders the prices and the service whose data is
     * refreshed after a favorite change.
     */
    private CarListScreen carListScreen;
    /**
     * Assigned at the start of each onGetTemplate call, so it is set before toggleFavorite can run
     * from the star button of a built template.
     */
    SharedPreferences preferences;

    private void refreshOnStart() {
    }
    /**
     * Asks the host to open the dialer with the station's phone URI; if the host throws
     * HostException, the error is logged and a long toast is shown instead.
     */
    private void dial(){
        Intent intent = new Intent(Intent.ACTION_DIAL, station.getPhoneUri());
        try {
            getCarContext().startCarApp(intent);
        } catch (HostException ex) {
            AppUtils.log(TAG, "Exception " + ex.toString());
            CarToast.makeText(
                    getCarContext(),
                    "Failure starting dial",
                    CarToast.LENGTH_LONG
            ).show();
        }
    }
    /**
     * Same pattern as dial, but sends a navigation intent whose URI the station builds from the
     * car context.
     */
    private void navigate(){


        Intent intent = new Intent(CarContext.ACTION_NAVIGATE,station.getNavigationUri(getCarContext()));
        try {
            getCarContext().startCarApp(intent);
        } catch (HostException ex) {
            AppUtils.log(TAG, "Exception " + ex.toString());
            CarToast.makeText(
                    getCarContext(),
                    "Failure starting navigation",
                    CarToast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Flips the favorite flag stored in preferences, then calls invalidate so that onGetTemplate
     * runs again and rereads isFavorite to pick the star icon.
     */
    private void toggleFavorite() {
        station.toggleFavorite(preferences);
        invalidate();


        // Refreshes the list screen's data so that the list reflects the new favorite state.
        carListScreen.service.refreshData();

    }

    /**
     * The constructor is private, so screens are only made through this factory.
     */
    static CarDetailScreen create(@NonNull CarContext carContext, Station gasStation,CarListScreen carListScreen) {
        return new CarDetailScreen(carContext,gasStation,carListScreen);
    }

    private CarDetailScreen(@NonNull CarContext carContext, Station gasStation, CarListScreen carListScreen) {
        super(carContext);
        this.station = gasStation;
        this.carListScreen = carListScreen;
        // Registering as an observer makes onStart, and through it refreshOnStart, run when the
        // screen starts.
        getLifecycle().addObserver(this);

    }


    @NonNull
    @Override
    public Template onGetTemplate() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getCarContext());
        Pane.Builder paneBuilder = new Pane.Builder();
        CarIcon favIcon = new CarIcon.Builder(IconCompat.createWithResource(
                getCarContext(),
                R.drawable.ic_action_star_border_dark))
                .build();
        // With no station, the pane shows a loading state and the title is empty, but the favorite
        // action strip is still added below.
        if (station == null) {


            paneBuilder.setLoading(true);
        } else {
            Row.Builder priceRowBuilder = new Row.Builder().setTitle(getCarContext().getString(R.string.car_detail_preise));
            // Stays true until some price has been appended, so that the second pass puts no
            // separator before the very first entry.
            Boolean first = true;
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
                    ""
            );

            // the price of the selected fuel type comes first
            for (FuelPrice price : station.prices) {

                // The first pass takes only prices matching the searched fuel type. For example,
                // with diesel searched and prices E5, Diesel, E10, the row reads "Diesel … · E5 …
                // · E10 …".
                if (price.fuelType == carListScreen.service.carSearch.fuelType) {
                    // A price with age level 3 shows the too-old text instead of an amount. The second
                    // pass applies the same rule.
                    if (price.ageLevel ==3) {
                        spanBuilder.append(
                                price.getFuelName(
                                        getCarContext()
                                ) + " " + getCarContext().getString(R.string.update_too_old)
                        );
                    } else {
                        spanBuilder.append(price.getFuelName(getCarContext()) + " " + price.getPriceText(
                                station,
                                preferences
                        ));
                    }
                    first = false;
                }
            }
            // The second pass appends every other fuel in list order, each one preceded by " · "
            // once something has been written.
            for (FuelPrice price : station.prices) {
                String separator;
                if (price.fuelType != carListScreen.service.carSearch.fuelType) {
                    if (!first) {
                        separator = " "+ SEPARATOR+" ";
                    } else {
                        separator = "";
                    }
                    AppUtils.log(TAG,"aged "+price.age+" "+price.getFuelName(getCarContext()));
                    if (price.ageLevel ==3) {
                        spanBuilder.append(
                                separator+price.getFuelName(
                                        getCarContext()
                                ) + " " + getCarContext().getString(R.string.update_too_old)
                        );
                    } else {
                        spanBuilder.append(
                                separator+price.getFuelName(
                                        getCarContext()
                                ) + " " + price.getPriceText(
                                        station,
                                        preferences
                                )
                        );
                    }
                    first = false;
                }
            }

            priceRowBuilder.addText(spanBuilder);
            paneBuilder.addRow(priceRowBuilder.build());



            // Holds today's opening string, which is shown as the closing time when the station is
            // open and as the opening time when it is closed.
            String time = station.getTodayOpening();

            Row.Builder openingHoursRow = new Row.Builder().setTitle(
                    getCarContext().getString(R.string.offencaption)
            );
            // The every-day case is checked first, so such stations show the 24-hours text
            // whatever the value of isOpen.
            if (station.isOpenEveryDay()) {
                openingHoursRow.addText(getCarContext().getString(R.string.car_open_24_hours));
            } else if (station.isOpen) {
                openingHoursRow.addText(getCarContext().getString(R.string.car_closes_at, time));
            } else {
                openingHoursRow.addText(getCarContext().getString(R.string.car_opens_at, time));
            }
            paneBuilder.addRow(openingHoursRow.build());
            Row.Builder serviceRow = new Row.Builder().setTitle(
                    getCarContext().getString(R.string.detail_services_caption)
            );
            serviceRow.addText(station.getAmenityNames(getCarContext()));
            paneBuilder.addRow(serviceRow.build());
            Row.Builder payRow = new Row.Builder().setTitle(
                    getCarContext().getString(R.string.detail_payment_caption)
            );
            payRow.addText(station.getFeatureNames(getCarContext()));
            paneBuilder.addRow(payRow.build());
            CarIcon ownIconNavigate = new CarIcon.Builder(IconCompat.createWithResource(
                    getCarContext(),
                    R.drawable.option_navigate_dark )).build();
            CarIcon ownIconDial = new CarIcon.Builder(IconCompat.createWithResource(
                    getCarContext(),
                    R.drawable.option_call_dark)).build();
            paneBuilder.addAction(
                    new Action.Builder()
                            .setTitle(getCarContext().getString(R.string.car_button_navigate ))
                            .setIcon(ownIconNavigate)
                            .setBackgroundColor(CarColor.GREEN)
                            .setOnClickListener(this::navigate)
                            .build());
            // The call button is only added when the phone string is not blank after trimming.
            if (!station.phone.trim().isEmpty() ) {
                paneBuilder.addAction(
                        new Action.Builder()
                                .setTitle(getCarContext().getString( R.string.car_button_dial))
                                .setIcon(ownIconDial )
                                .setBackgroundColor(CarColor.GREEN)
                                .setOnClickListener(this::dial)
                                .build());
            }
            // This local variable shadows the field but reads the same default preferences.
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getCarContext());
            // Favorites get a yellow-tinted filled star; all other stations keep the outlined star
            // created above.
            if (station.isFavorite(preferences)) {
                favIcon = new CarIcon.Builder(IconCompat.createWithResource(
                        getCarContext(),
                        R.drawable.car_star_dark))
                        .setTint(CarColor.YELLOW)
                        .build();
            }
        }
        final ActionStrip actionStrip = new ActionStrip.Builder()
                .addAction(new Action.Builder()
                        .setIcon(favIcon)
                        .setOnClickListener(this::toggleFavorite)
                        .build())
                .build();
        // Builds a title such as "Name · Street · City", with the back action in the header and
        // the favorite strip attached.
        return new PaneTemplate.Builder(paneBuilder.build())
                .setTitle(station == null ? "" : station.getTitle()+" "+SEPARATOR+" "+station.getStreetLine()+" "+SEPARATOR+" "+station.city)
                .setHeaderAction(Action.BACK)
                .setActionStrip(actionStrip)
                .build();

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Runs on every start of the screen's lifecycle, not only the first one.
        refreshOnStart();

    }

}
