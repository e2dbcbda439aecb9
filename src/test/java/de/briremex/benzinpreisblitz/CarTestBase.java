package de.briremex.benzinpreisblitz;

import org.junit.After;
import org.junit.BeforeClass;

/** The car tests' frame: the stand-in server runs, and the car connected in a test is stopped after it. */
abstract class CarTestBase {
    CarHost car;

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    @After
    public void stopCar() {
        if (car != null) {
            car.stop();
        }
    }
}
