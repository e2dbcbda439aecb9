package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The info, help and news pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    private static MainActivity openFromDrawer(int row) {
        TestHost.giveLocation(52.5200, 13.4050);
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.waitFor(() -> App.dataLoaded);
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, row, row);
        TestHost.idle();
        return main;
    }

    /** The page the WebView was given, as the stand-in server answers it. */
    private static String page(MainActivity main, int webViewId) throws Exception {
        WebView webView = main.findViewById(webViewId);
        String url = shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return url + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void infoShowsVersionAndDebugInfoAndMailsSupportWithIt() {
        MainActivity main = openFromDrawer(10);
        assertEquals(5, App.fragmentId);
        assertEquals("Version 1.0 (1)", ((TextView) main.findViewById(R.id.about_app_version)).getText().toString());
        String debug = ((TextView) main.findViewById(R.id.about_app_debug)).getText().toString();
        assertTrue(debug, debug.startsWith("App: 1.0\n") && debug.contains("Search: de, 1, 5"));

        main.findViewById(R.id.textViewurl).performClick();
        assertEquals("https://www.fuel-app.example/", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.privacypolicy).performClick();
        assertEquals("https://www.fuel-app.example/privacy/", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.about_support).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@fuel-app.example", mail.getData().getSchemeSpecificPart());
        assertEquals("\n\n" + debug, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpShowsTheServersFaqInTheAppsLanguageAndColours() throws Exception {
        MainActivity main = openFromDrawer(8);
        assertEquals(6, App.fragmentId);
        String page = page(main, R.id.help_webview);
        assertTrue(page, page.startsWith(App.baseUrl + "/app/faqnew/?lang=en&cs=light\n"));
        assertTrue(page, page.contains("Where do the prices come from?") && page.contains("background:#ffffff"));
    }

    @Test
    public void newsFromAPushShowsTheServersNewsInTheDarkTheme() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .edit().putString("theme", "dark").commit();
        TestHost.giveLocation(52.5200, 13.4050);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("open", "news");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        TestHost.idle();
        assertEquals(8, App.fragmentId);
        String page = page(main, R.id.news_webview);
        assertTrue(page, page.startsWith(App.baseUrl + "/app/news/?lang=en&cs=dark\n"));
        assertTrue(page, page.contains("Stations in Austria") && page.contains("background:#121212"));
    }
}
