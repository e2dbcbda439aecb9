package de.briremex.benzinpreisblitz;

import org.junit.After;
import org.junit.BeforeClass;

import java.util.ArrayList;

/**
 * The car tests' frame: the stand-in server runs; after each test the car connected in it is
 * stopped and the car's stations, which App.onCreate leaves as they are, are cleared.
 */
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
        App.carJson = "";
        App.carStations = new ArrayList<>();
    }
}
