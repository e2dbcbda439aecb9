package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import io.didomi.sdk.Didomi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Consent to ads (the consent SDK's stand-in) and Mountain, which runs only with consent. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends FreshInstallTestBase {

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void noticeOnNavigationItsEventsAndMountainStartedWithConsent() {
        TestHost.giveLocation(52.5200, 13.4050);
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.waitForStations(main, 0);
        AlertDialog notice = TestHost.shownDialog("Your consent");
        assertNotNull(notice);
        assertTrue(TestHost.events().contains("consentform_showNotice"));
        assertNull(App.mountainConsent);
        assertFalse(main.mountainEnabled);

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        List<String> events = TestHost.events();
        assertTrue(events.contains("consentform_noticeClickAgree"));
        assertTrue(events.contains("consentform_consentChanged"));
        assertTrue(events.contains("consentform_hideNotice"));
        assertTrue(App.mountainConsent);
        // with consent the banner asks the ad network
        assertTrue(((LinearLayout) main.findViewById(R.id.content_ad_container)).getChildAt(0) instanceof AdView);

        // the next navigation starts Mountain
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        assertTrue(main.mountainEnabled);
        assertTrue(TestHost.events().contains("altmon_mountain_consent_yes"));
    }

    @Test
    public void settingsReopenTheChoicesAndARefusalStopsMountain() {
        Didomi.getInstance().setUserAgreeToAll();
        TestHost.giveLocation(52.5200, 13.4050);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.waitForStations(main.get(), 0);
        assertTrue(main.get().mountainEnabled);

        ((ListView) main.get().findViewById(R.id.left_drawer)).performItemClick(null, 6, 6);
        main.pause().stop();
        SettingsNewActivity settings = Robolectric.buildActivity(SettingsNewActivity.class, nextStarted()).setup().get();
        SettingsNewActivity.SettingsFragment fragment = (SettingsNewActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        fragment.findPreference("consent").performClick();
        SettingsDidomiHelperActivity helper = Robolectric.buildActivity(SettingsDidomiHelperActivity.class, nextStarted()).setup().get();
        AlertDialog choices = TestHost.shownDialog("Consent preferences");
        choices.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertTrue(helper.isFinishing());
        assertTrue(TestHost.events().contains("consentform_PreferencesClickDisagreeToAl"));
        assertFalse(App.mountainConsent);

        main.restart().resume();
        assertFalse(main.get().mountainEnabled);
    }
}
