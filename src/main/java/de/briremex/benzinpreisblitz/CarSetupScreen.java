package de.briremex.benzinpreisblitz;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.Header;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.OnClickListener;
import androidx.car.app.model.Template;

/**
 * First screen on the car display; its OK button either opens the phone app for first launch or
 * moves on once location permission exists.
 */
public class CarSetupScreen extends Screen {

    public static String TAG = CarSetupScreen.class.getSimpleName();
    private CarAppService appService;

    static public Screen create (CarContext carContext, CarAppService cas) {
        Screen nextScreen = new CarSetupScreen(carContext, cas);

        return nextScreen;
    }

    public CarSetupScreen(CarContext carContext, CarAppService cas) {
        super(carContext);
        appService = cas;
    }

    @NonNull
    @Override
    public Template onGetTemplate() {

        String message = getCarContext().getString(R.string.car_setup_message);
        String title = getCarContext().getString(R.string.car_setup_title);
        String okButton = getCarContext().getString(R.string.ok);

        Action action = new Action.Builder()
                .setTitle(okButton)
                .setBackgroundColor(CarColor.GREEN)
                .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                // 0 means the phone app has never stored a first launch, so setup has to be
                // finished on the phone.
                long date_firstlaunch = appService.app.preferences.getLong("date_firstlaunch", 0L);

                AppUtils.log(TAG, "Checking date_firstlaunch: " + date_firstlaunch);
                // check if the app was initially started
                if(date_firstlaunch==0L) {
                    // Create an Intent to start the activity
                    Intent intent = new Intent(getCarContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // This flag is required to start an activity from a non-Activity context

                    // Create a PendingIntent to launch the activity
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            getCarContext(),
                            0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE // Use FLAG_IMMUTABLE to make pendingIntent an immutable object
                    );
                    // and launch the PendingIntent
                    try {
                        // send() throws CanceledException if the PendingIntent is no longer valid;
                        // this is only logged and the screen stays.
                        pendingIntent.send();
                        AppUtils.log(TAG, "launch MainActivity ");
                    } catch (PendingIntent.CanceledException e) {
                        AppUtils.log(TAG, "Failed to start MainActivity " + e);
                    }

                } else {

                    // or check if permissions are already accepted
                    if (getCarContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            getCarContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // if we get here ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION has ben granted.

                        AppUtils.log(TAG, "date_firstlaunch is not 0, navigating to CarMainScreen");

                        // Reached only when fine or coarse location is granted; without either,
                        // the click does nothing and this screen stays shown.
                        ScreenManager carHost = getCarContext().getCarService(ScreenManager.class);
                        // App.adFree decides between the category map screen and the
                        // premium screen.
                        if(App.adFree) {
                            carHost.push(CategoryListMapScreen.create(getCarContext(), appService));
                        } else {
                            carHost.push(PremiumScreen.create(getCarContext(), appService));
                        }
                        // close carSetupScreen, so when back from MainScreen it closes app -> goes to home screen
                        finish();

                    }
                }
            }
        }).build();

        Header header = new Header.Builder()
                .setTitle(title)
                .setStartHeaderAction(Action.APP_ICON).build();

        return new MessageTemplate.Builder(message)
                .addAction(action)
                .setHeader(header)
                .build();
    }
}
