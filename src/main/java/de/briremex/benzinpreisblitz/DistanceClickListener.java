package de.briremex.benzinpreisblitz;

import androidx.car.app.model.OnClickListener;

class DistanceClickListener implements OnClickListener {

    final CarSettingsScreen screen;

    DistanceClickListener(CarSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick() {

        // The result value is ignored; screen.invalidate() runs whenever the distance screen returns,
        // whatever was chosen.
        screen.getScreenManager().pushForResult(
                new CarSettingsDistanceScreen(screen.getCarContext(), screen.appService),
                val -> screen.invalidate());

    }
}
