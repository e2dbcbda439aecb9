/*
 * Shows a car message screen with a title, a message and one green store button, all taken from
 * string resources. What the button does depends on the location permissions and on App.adFree, as
 * set out at the check. carAppService is used both to log the store click through its app and to
 * build the category screen. The screen keeps no state of its own, so each onGetTemplate call
 * builds the same template.
 */
package de.briremex.benzinpreisblitz;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.Header;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.OnClickListener;
import androidx.car.app.model.Template;

public class PremiumScreen extends Screen {
    private CarAppService carAppService;

    public static String logTag = PremiumScreen.class.getSimpleName();
    public PremiumScreen(CarContext carContext, CarAppService carAppService) {
        super(carContext);

        this.carAppService = carAppService;

    }

    /**
     * Factory returning the plain Screen type; it does the same as the public constructor.
     */
    public static Screen create(CarContext carContext, CarAppService carAppService) {
        return new PremiumScreen(carContext , carAppService);
    }

    @Override
    public Template onGetTemplate() {
        String carMessageText = getCarContext().getString(R.string.car_premium_message);
        String carMessageTitle = getCarContext().getString(R.string.car_premium_title);
        String buttonStore = getCarContext().getString(R.string.car_premium_button);

        Action preisCheckNowAction  = new Action.Builder()
                .setTitle(buttonStore)
                .setBackgroundColor(CarColor.GREEN)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick() {

                        // When neither fine nor coarse location is granted, the button opens
                        // StoreActivity on the phone. Otherwise it pushes the category screen only
                        // if App.adFree, and does nothing else.
                        if (getCarContext().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                                && getCarContext().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

                            Intent intent = new Intent(getCarContext() , StoreActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The intent is wrapped in an immutable PendingIntent with request
                            // code 0 and sent from the car context; FLAG_ACTIVITY_NEW_TASK is
                            // required because the start does not come from an activity.
                            PendingIntent infoStoreIntent = PendingIntent.getActivity(getCarContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);



                            try {
                                infoStoreIntent.send();

                                // The event is logged only after send returns without throwing.
                                carAppService.app.logEvent("car_premium_store_click", null);

                            } catch (PendingIntent.CanceledException canceledException) {
                                // A cancelled PendingIntent is only logged; the screen stays as it
                                // is and nothing is pushed.
                                AppUtils.log(logTag, "Failed to start StoreActivity " + canceledException);
                            }
                        }
                        else {
                            if (App.adFree)
                                getCarContext().getCarService(ScreenManager.class).push(CategoryListMapScreen.create(getCarContext() , carAppService));
                        }

                    };
                })
                .build();


        // The header puts the app icon as the start action next to the premium title.
        Header header = new Header.Builder()
                .setTitle(carMessageTitle)
                .setStartHeaderAction(Action.APP_ICON)
                .build();


        return new MessageTemplate.Builder(carMessageText).addAction(preisCheckNowAction).setHeader(header).build();
    }
}
