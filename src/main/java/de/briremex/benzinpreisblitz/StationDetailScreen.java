/*
 * Android Auto screen showing one station in a pane template. The first row lists prices with the
 * car search's fuel first; further rows show today's opening state, amenities and payment methods.
 * Actions start navigation and, when a phone number exists, a call. A header star toggles the
 * station as favorite in shared preferences, invalidates the screen so the template is rebuilt,
 * and asks the list screen's service to refresh. The screen observes its own lifecycle, and a null
 * station yields a loading pane with an empty title.
 */
package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;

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

import java.util.Locale;

public class StationDetailScreen extends Screen implements DefaultLifecycleObserver   {
    protected static final String TAG = StationDetailScreen.class.getSimpleName();

    /**
     * May be null; onGetTemplate then shows only a loading pane.
     */
    private final Station station;
    /**
     * The list screen; its service field provides carSearch, whose fuel type orders the price row,
     * and refreshData.
     */
    private CarListScreen service;
    /**
     * Assigned in onGetTemplate, which always runs before the star action exists, so
     * toggleFavorite finds it set.
     */
    SharedPreferences preferences;
    /**
     * Middle dot placed between price entries and between the title's parts.
     */
    static String SEPARATOR = "·";

    /**
     * Private; instances come from create.
     */
    private StationDetailScreen(
            CarContext carContext,
            Station station,
            CarListScreen service) {
        super(carContext);
        this.station =  station;
        this.service = service;
        // Lets the lifecycle callbacks at the end of this class reach the screen.
        getLifecycle().addObserver(this);
    }

    static StationDetailScreen create(
            CarContext carContext,
            Station station,
            CarListScreen service) {
        return new StationDetailScreen(carContext,station,service);
    }

    /**
     * intent in android auto to dial a number
     */
    private void dialPhone() {
        // Opens the dialer with the station's phone URI rather than placing the call directly.
        Intent intent =
                new Intent(Intent.ACTION_DIAL, station.getPhoneUri());

        // If the host rejects the intent, the HostException is logged and a fixed English toast is
        // shown instead of crashing.
        try {
            getCarContext().startCarApp(intent);
        } catch (HostException e) {
            AppUtils.log(TAG, "Exception " + e.toString());

            // Show a toast when the intent cannot be started
            CarToast.makeText(getCarContext(), "Failure starting dial", CarToast.LENGTH_LONG).show();
        }
    }

    /**
     * intent to start navigation to the station
     */
    private void navigate() {
        // navigate
        Intent intent = new Intent(CarContext.ACTION_NAVIGATE, station.getNavigationUri(getCarContext()));
        // Same handling as dialing: log the exception and show a toast when the host cannot start
        // navigation.
        try {
            getCarContext().startCarApp(intent);
        } catch (HostException e) {
            AppUtils.log(TAG, "Exception " + e.toString());

            CarToast.makeText(getCarContext(), "Failure starting navigation", CarToast.LENGTH_LONG).show();
        }
    }

    /**
     * toggle favorite and update current view
     */
    private void toggleFavorite() {
        // Order: persist the change, mark the template stale so the star is redrawn, then refresh
        // the list data.
        station.toggleFavorite(preferences);
        invalidate();
        service.service.refreshData();  // refresh service & screen
    }

    private void refresh() {
    }

    @Override
    public Template onGetTemplate() {
        Pane.Builder paneBuilder = new Pane.Builder();

        // Re-read on every template build; toggleFavorite uses this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(getCarContext());
        // The unfilled star is the default, used while loading and for non-favorites.
        CarIcon defaultIcon = new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.ic_action_star_border_dark)).build();
        CarIcon icon = defaultIcon;

        if (station == null) {
            // no data yet
            paneBuilder.setLoading(true);
        } else {
            // Add a row for the prices
            Row.Builder addressRow = new Row.Builder().setTitle(getCarContext().getString(R.string.car_detail_preise));


            // Tracks whether anything has been appended, so separators appear only between
            // entries. With the car search on Diesel and others E5 and E10, the text reads "Diesel
            // <price> · E5 <price> · E10 <price>".
            Boolean firstFuel = true;
            SpannableStringBuilder spannableSB = new SpannableStringBuilder("");

            // first add current fuel to list
            for (FuelPrice price: station.prices) {
                // The first pass appends the entries whose fuel type matches the car search's fuel
                // type.
                if (price.fuelType == service.service.carSearch.fuelType) {
                    // An ageLevel of 3 shows the "too old" text in place of the price.
                    if (price.ageLevel == 3) { // price too old
                        spannableSB.append(price.getFuelName(getCarContext()) + " " + getCarContext().getString(R.string.update_too_old));
                    } else {
                        spannableSB.append(price.getFuelName(getCarContext()) + " " + price.getPriceText(station,preferences));
                    }
                    firstFuel = false;
                }
            }
            // then add others to list
            for (FuelPrice price: station.prices) {
                // The second pass adds every other fuel in stored order, each preceded by " · "
                // once anything is already in the text.
                if (price.fuelType != service.service.carSearch.fuelType) {
                    String separator = "";
                    if (!firstFuel) {
                        separator = " " + SEPARATOR + " ";
                    }
                    AppUtils.log(TAG, "aged " + price.ageLevel + " " + price.getFuelName(getCarContext()));
                    if (price.ageLevel == 3) { // price too old
                        spannableSB.append(separator + price.getFuelName(getCarContext()) + " " + getCarContext().getString(R.string.update_too_old));
                    } else {
                        spannableSB.append(separator + price.getFuelName(getCarContext()) + " " + price.getPriceText(station,preferences));
                    }
                    firstFuel = false;
                }
            }
            addressRow.addText(spannableSB);
            paneBuilder.addRow(addressRow.build());

            // Add a row for the opening hours
            Row.Builder phoneRow = new Row.Builder().setTitle(getCarContext().getString(R.string.offencaption));
            // An empty opening text leaves only the row title. A station open every day shows the
            // 24-hour text. Otherwise the same time string is shown as a closing time when isOpen
            // is true and as an opening time when it is false.
            String openingTime = station.getTodayOpening();
            if (!openingTime.isEmpty()) {
                // Add opening hours text if available
                if (station.isOpenEveryDay()) {
                    // 24 hours
                    phoneRow.addText(getCarContext().getString( R.string.car_open_24_hours));
                } else {
                    if (station.isOpen) {
                        // open
                        phoneRow.addText(getCarContext().getString(R.string.car_closes_at, openingTime));
                    } else {
                        // closed
                        phoneRow.addText(getCarContext().getString(R.string.car_opens_at, openingTime));
                    }
                }
            }

            // Added even without text, so the pane always has these four rows in the same order.
            paneBuilder.addRow(phoneRow.build());

            // Add a row for the services
            Row.Builder servicesRow = new Row.Builder().setTitle(getCarContext().getString(R.string.detail_services_caption));
            String services = station.getAmenityNames(getCarContext());
            // Amenity and payment rows get text only when the joined names are non-empty.
            if (!services.isEmpty()) {
                servicesRow.addText(services);
            }
            paneBuilder.addRow(servicesRow.build());

            // Add a row for the payment
            Row.Builder paymentRow = new Row.Builder().setTitle(getCarContext().getString(R.string.detail_payment_caption));
            String payments = station.getFeatureNames(getCarContext());
            if (!payments.isEmpty()) {
                paymentRow.addText(payments);
            }
            paneBuilder.addRow(paymentRow.build());

            // Add an action to start navigation
            CarIcon locationIcon =
                    new CarIcon.Builder(
                            IconCompat.createWithResource(getCarContext(), R.drawable.option_navigate_dark))
                            .build();

            CarIcon phoneIcon =
                    new CarIcon.Builder(
                            IconCompat.createWithResource(getCarContext(), R.drawable.option_call_dark))
                            .build();

            // Navigation is always offered; the button runs navigate, which sends the station's
            // navigation URI to the car host.
            paneBuilder.addAction(
                    new Action.Builder()
                            .setTitle(getCarContext().getString(R.string.car_button_navigate))
                            .setIcon(locationIcon)
                            .setBackgroundColor(CarColor.GREEN)
                            .setOnClickListener(this::navigate)
                            .build());

            // Add another action to call the station
            if (!station.phone.trim().isEmpty()) {
                // Offered only when the trimmed phone is non-empty; station.phone must be non-null
                // for the trim.
                paneBuilder.addAction(new Action.Builder()
                                .setTitle(getCarContext().getString(R.string.car_button_dial))
                                .setIcon(phoneIcon)
                                .setBackgroundColor(CarColor.GREEN)
                                .setOnClickListener(this::dialPhone)
                                .build());
            }

            // set highlight color on star IF we are a favorite
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getCarContext());
            // A local copy of the same default preferences, which hides the field here. A favorite
            // gets a filled star tinted yellow.
            if (station.isFavorite(preferences)) {
                icon = new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.car_star_dark)).setTint(CarColor.YELLOW).build();
            }
        }

        // Add a handler to toggle favorite... defined in the last column of the header
        ActionStrip actionStrip =
                new ActionStrip.Builder()
                        .addAction(
                                new Action.Builder()
                                        .setIcon(icon)
                                        .setOnClickListener(this::toggleFavorite)
                                        .build())
                        .build();

        // Define the header with the Pane above
        return new PaneTemplate.Builder(paneBuilder.build())
                .setTitle(station == null ? "" : station.getTitle() + " " + SEPARATOR + " " + station.getStreetLine() + " " + SEPARATOR + " " + String.format(Locale.getDefault(), "%.1f %s", station.getDistance(), App.useMiles ? "mi" : "km"))
                .setHeaderAction(Action.BACK)
                .setActionStrip(actionStrip)
                .build();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        refresh();
    }

}
