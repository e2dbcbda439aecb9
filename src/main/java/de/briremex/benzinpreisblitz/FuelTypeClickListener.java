package de.briremex.benzinpreisblitz;

import androidx.car.app.model.OnClickListener;

class FuelTypeClickListener implements OnClickListener {

    final CarSettingsScreen screen;

    FuelTypeClickListener(CarSettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick() {

        // The result value is ignored; screen.invalidate() runs whenever the fuel type screen returns,
        // whatever was chosen.
        screen.getScreenManager().pushForResult(
                new FuelTypeCarScreen(screen.getCarContext(), screen.appService),
                val -> screen.invalidate());

    }
}
