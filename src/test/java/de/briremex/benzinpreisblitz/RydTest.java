package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

/** The ryd pages: sign-up, the payment callback and the landing page. */
@RunWith(RobolectricTestRunner.class)
public class RydTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    @After
    public void reset() {
        App.rydEnabled = false;
    }

    @Test
    public void signUpOpensFromAPushAndTheDrawerAndShowsThePartnersPage() {
        App.rydEnabled = true;
        TestHost.giveLocation(52.5200, 13.4050);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("open", "ryd");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        TestHost.waitFor(() -> App.dataLoaded);
        assertEquals(RydRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 11, 11);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RydRegisterActivity.class.getName(), open.getComponent().getClassName());
        RydRegisterActivity register = Robolectric.buildActivity(RydRegisterActivity.class, open).setup().get();
        register.findViewById(R.id.rydregister_button).performClick();

        Intent tab = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://ryd.one/onboarding?partner=fuelflash&callback=true", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(register).getString("show_ryd_possible", "0"));
    }

    private static RydCallbackActivity callBack(String paymentData) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("de.briremex.benzinpreisblitz://ryd?paymentdata="
                + URLEncoder.encode(paymentData, "UTF-8"))).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(RydCallbackActivity.class.getName(), target.activityInfo.name);
        RydCallbackActivity callback = Robolectric.buildActivity(RydCallbackActivity.class, intent).setup().get();
        Intent back = shadowOf(callback).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP))
                == (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        return callback;
    }

    @Test
    public void paymentCallbacksAreRecordedInOrderAndABrokenOneIsNot() throws Exception {
        TestHost.bindLocationService();
        RydCallbackActivity callback = callBack("{\"amount\":30.5,\"price\":1.789,\"total\":54.56,\"stationId\":\"101\"}");
        callBack("{\"amount\":20,\"price\":1.699,\"total\":33.98,\"stationId\":\"102\"}");
        callBack("{\"amount\":20");

        File file = new File(callback.getFilesDir(), "ryd.json");
        JSONArray entries = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(2, entries.length());
        assertEquals("101", entries.getJSONObject(0).getString("stationId"));
        assertEquals(54.56, entries.getJSONObject(0).getDouble("total"), 0);
        assertEquals("102", entries.getJSONObject(1).getString("stationId"));
    }

    @Test
    public void landingPageLoadsForItsIdAndTheBackArrowAsksBeforeClosing() {
        TestHost.bindLocationService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RydWebViewActivity.class).putExtra("ryd_id", "P101");
        RydWebViewActivity landing = Robolectric.buildActivity(RydWebViewActivity.class, intent).setup().get();
        WebView webView = landing.findViewById(R.id.ryd_webview);
        assertEquals("https://ryd.one/landing?pid=P101&partner=fuelflash", shadowOf(webView).getLastLoadedUrl());

        shadowOf(landing).clickMenuItem(android.R.id.home);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(landing.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertTrue(landing.isFinishing());
    }
}
