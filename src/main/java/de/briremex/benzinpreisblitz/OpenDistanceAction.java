/*
 * Click handler that pushes a distance settings screen from a CarSettingsScreen and invalidates
 * that screen when the distance screen finishes, so it redraws.
 */
package de.briremex.benzinpreisblitz;

import androidx.car.app.model.OnClickListener;

class OpenDistanceAction implements OnClickListener {
    final CarSettingsScreen screen;

    OpenDistanceAction(CarSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick() {
        screen
                .getScreenManager()
                .pushForResult(new CarSettingsDistanceScreen(screen.getCarContext(), screen.service), result -> {
                    screen.invalidate();
                });
    }
}
