package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    @Test
    public void startShowsTheStationsNearTheLocation() {
        TestHost.giveLocation(52.5200, 13.4050);
        MainActivity activity = TestHost.start(MainActivity.class);
        TestHost.waitFor(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = activity.findViewById(R.id.list);
        // the three stations of the stand-in's data within the search's 5 km of that point
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((Station) list.getAdapter().getItem(i)).getDistance() < 5);
        }
    }
}
