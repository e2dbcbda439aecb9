/*
 * Click handler that opens the fuel type picker on top of a CarSettingsScreen, sharing its
 * service, and invalidates the settings screen once the picker returns so its template is rebuilt.
 */
package de.briremex.benzinpreisblitz;

import androidx.car.app.model.OnClickListener;

class OpenFuelTypeAction implements OnClickListener {
    final CarSettingsScreen screen;

    OpenFuelTypeAction(CarSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick() {
        screen.getScreenManager()
                .pushForResult(
                        new CarSettingsFuelTypeScreen(screen.getCarContext(), screen.service),
                        result -> {
                            screen.invalidate();
                        });
    }
}
