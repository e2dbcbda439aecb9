package de.briremex.benzinpreisblitz;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.Header;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;

import java.util.Arrays;

/**
 * Message screen asking for location permission; its button requests fine and coarse location and
 * calls the callback once either is granted.
 */
public class LocationPermissionScreen extends Screen {

    public static String TAG = "LocationPermissionScreen";
    private CarAppService appService;
    private PermissionCallback callback;

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public LocationPermissionScreen(CarContext carContext, CarAppService cas, PermissionCallback callback) {
        super(carContext);
        appService = cas;
        this.callback = callback;
    }

    @Override
    public Template onGetTemplate() {
        String message = getCarContext().getString(R.string.location_permission_ask_message);
        String title = getCarContext().getString(R.string.location_permission_ask_title);
        String okButton = getCarContext().getString(R.string.ok);

        Action action = new Action.Builder()
                .setTitle(okButton)
                .setBackgroundColor(CarColor.GREEN)
                .setOnClickListener(() -> getCarContext().requestPermissions(
                        Arrays.asList(App.locationPermissions),
                        (granted, rejected) -> {
                            AppUtils.log(TAG, "granted: " + granted + " rejected: " + rejected);
                            // Coarse location alone is enough, as in onCreateScreen.
                            if (!granted.isEmpty()) {
                                callback.onPermissionGranted();
                            }
                        }))
                .build();

        Header header = new Header.Builder()
                .setTitle(title)
                .setStartHeaderAction(Action.APP_ICON)
                .build();

        return new MessageTemplate.Builder(message)
                .addAction(action)
                .setHeader(header)
                .build();
    }
}
