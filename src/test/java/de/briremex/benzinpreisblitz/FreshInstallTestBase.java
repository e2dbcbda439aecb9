package de.briremex.benzinpreisblitz;

import org.junit.Before;
import org.junit.BeforeClass;

/** The frame of the tests that start each test as a fresh install: the stand-in server runs, TestHost.freshInstall() before each test. */
abstract class FreshInstallTestBase {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    @Before
    public void freshInstall() throws Exception {
        TestHost.freshInstall();
    }
}
