/*
 * Receives lifecycle callbacks from an owner: create does nothing, start calls a private handler,
 * and stop, resume, pause and destroy each pass this screen and the owner to a static c_2 method.
 */
package de.briremex.benzinpreisblitz;

import androidx.lifecycle.c_2;

public class CarDetailsScreen extends androidx.car.app.q implements androidx.lifecycle.d_2 {

    @Override
    public void onCreate(androidx.lifecycle.t owner) {

    }

    @Override
    public void onStart(androidx.lifecycle.t owner) {
        // Start is the only callback that runs this class's own code instead of a c_2 method.
        handleStart();
    }

    @Override
    public void onStop(androidx.lifecycle.t owner) {
        c_2.f(this, owner);
    }

    @Override
    public void onResume(androidx.lifecycle.t owner) {
        c_2.d(this, owner);
    }

    @Override
    public void onPause(androidx.lifecycle.t owner) {
        c_2.c(this, owner);
    }

    @Override
    public void onDestroy(androidx.lifecycle.t owner) {
        c_2.b(this, owner);
    }

    private void handleStart() {

    }
}
