package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.maps.GoogleMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Settings: opened from the drawer and the menu; what the app reads back from them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    private static MainActivity startAtBerlin() {
        TestHost.giveLocation(52.5200, 13.4050);
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.waitFor(() -> App.dataLoaded);
        return main;
    }

    private static SettingsNewActivity open(Intent intent) {
        assertEquals(SettingsNewActivity.class.getName(), intent.getComponent().getClassName());
        SettingsNewActivity settings = Robolectric.buildActivity(SettingsNewActivity.class, intent).setup().get();
        TestHost.idle();
        return settings;
    }

    private static ListPreference list(SettingsNewActivity settings, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        return fragment.findPreference(key);
    }

    /** Taps the preference and picks the entry at the index in its list dialog. */
    private static void choose(SettingsNewActivity settings, String key, int index) {
        list(settings, key).performClick();
        TestHost.idle();
        DialogFragment dialogFragment = (DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        assertTrue(dialog.isShowing());
        ListView entries = dialog.getListView();
        entries.performItemClick(null, index, index);
        TestHost.idle();
    }

    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void themeChosenInSettingsFromTheDrawerRestartsTheAppWithThatTheme() {
        MainActivity main = startAtBerlin();
        assertEquals(main.getColor(R.color.light_primary), colorPrimary(main));
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 6, 6);
        SettingsNewActivity settings = open(shadowOf(main).getNextStartedActivity());
        // completeSetup: the back arrow
        assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        choose(settings, "theme", 1);

        assertEquals("dark", list(settings, "theme").getValue());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(App.themeDark, App.currentTheme);
        assertEquals(restarted.getColor(R.color.dark_primary), colorPrimary(restarted));
    }

    @Test
    @Config(qualifiers = "night")
    public void theSystemThemeFollowsTheNightMode() {
        MainActivity main = startAtBerlin();
        assertEquals(App.themeSystem, App.currentTheme);
        assertEquals(main.getColor(R.color.dark_primary), colorPrimary(main));
    }

    @Test
    public void missingPricesChangedFromTheMenuReloadOnReturnAndTheBackArrowCloses() {
        MainActivity main = startAtBerlin();
        int searches = TestHost.server.received("/s/").size();
        assertEquals("1", TestHost.server.received("/s/").get(searches - 1).query.get("alt"));
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        SettingsNewActivity settings = open(started.intent);

        choose(settings, "show_alternative", 1);
        assertFalse(App.filterMissingPrices);
        assertEquals(settings.getString(R.string.pref_show_alternative_summary) + "\nShow the chosen fuel only",
                list(settings, "show_alternative").getSummary().toString());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        TestHost.waitFor(() -> TestHost.server.received("/s/").size() > searches);
        assertEquals("0", TestHost.server.received("/s/").get(searches).query.get("alt"));
        assertFalse(main.alternativeEnabled);
    }

    @Test
    public void unitsCurrencyAndMarkerColoursAreReadBackAndClearTheMarkerCache() throws Exception {
        MainActivity main = startAtBerlin();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsNewActivity settings = open(shadowOf(main).getNextStartedActivityForResult().intent);
        File cache = main.getCacheDir();
        File marker = new File(cache, "cm_101_1");
        File other = new File(cache, "other");

        list(settings, "length_unit").setValue("mile");
        assertTrue(App.useMiles);

        assertTrue(marker.createNewFile() && other.createNewFile());
        list(settings, "price_convert_currency").setValue("CHF");
        assertEquals("CHF", App.targetCurrency);
        assertFalse(marker.exists());
        assertTrue(other.exists());

        assertTrue(marker.createNewFile());
        list(settings, "map_markers_color").setValue("strong");
        assertFalse(marker.exists());

        list(settings, "length_unit").setValue("km");
        assertFalse(App.useMiles);
        // the next search asks for prices in the chosen currency
        int searches = TestHost.server.received("/s/").size();
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        TestHost.waitFor(() -> TestHost.server.received("/s/").size() > searches);
        assertEquals("CHF", TestHost.server.received("/s/").get(searches).query.get("cc"));
    }

    @Test
    public void mapFollowsADarkAppThemeByDefault() {
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .edit().putString("theme", "dark").commit();
        MainActivity main = startAtBerlin();
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 2, 2);
        TestHost.idle();
        StationMapFragment map = (StationMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        TestHost.waitFor(() -> ReflectionHelpers.getField(map, "map") != null);
        GoogleMap googleMap = ReflectionHelpers.getField(map, "map");
        assertNotNull(googleMap);
        assertEquals(1, (int) ReflectionHelpers.getField(googleMap, "mapColorScheme"));
    }
}
