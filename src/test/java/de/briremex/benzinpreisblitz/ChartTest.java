package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The price chart on the detail page, its settings and ChartActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    /** Fetches the page as the WebView would, with the headers it was given: status and body. */
    static String[] fetch(ShadowWebView web) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> header : web.getLastAdditionalHttpHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int status = connection.getResponseCode();
        try (InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String[]{String.valueOf(status), new String(body.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    @Test
    public void detailPageAndChartActivityLoadTheStationsChart() throws IOException {
        MainActivity activity = DetailPageTest.startWithList();
        String base = TestHost.server.getBaseUrl();
        DetailPageTest.tapListRow(activity, 101);

        // the days spinner loads the chart once it is laid out: 3 days by default, Super E5 (the search's fuel)
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.detailwebview));
        assertEquals(base + "/p/101/3/?l=en&p=1&s=1&cs=light&cc=de", web.getLastLoadedUrl());
        assertEquals("app", web.getLastAdditionalHttpHeaders().get("api-key"));
        String[] page = fetch(web);
        assertEquals("200", page[0]);
        assertTrue(page[1], page[1].contains("Station am Markt, Berlin"));

        // another span is kept and reloads the chart
        ((Spinner) activity.findViewById(R.id.detail_chart_spinner)).setSelection(3);
        TestHost.idle();
        assertEquals("28", PreferenceManager.getDefaultSharedPreferences(activity).getString("chart_days", ""));
        assertEquals(base + "/p/101/28/?l=en&p=1&s=1&cs=light&cc=de", web.getLastLoadedUrl());

        // the settings dialog: no forecast, all fuels; OK reloads the detail page's chart
        activity.findViewById(R.id.detail_chart_config).performClick();
        TestHost.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("detail_chart_config");
        ((CheckBox) dialog.getView().findViewById(R.id.detail_chart_config_forecast)).setChecked(false);
        ((RadioButton) dialog.getView().findViewById(R.id.detail_chart_config_all)).setChecked(true);
        dialog.getView().findViewById(R.id.detail_chart_config_ok).performClick();
        TestHost.idle();
        assertEquals(base + "/p/101/28/?l=en&p=0&s=&cs=light&cc=de", web.getLastLoadedUrl());
        assertEquals("200", fetch(web)[0]);

        // full screen: ChartActivity for the station, with the same settings
        activity.findViewById(R.id.detail_chart_fullscreen).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        ShadowWebView full = shadowOf((WebView) chart.findViewById(R.id.chart_webview));
        assertEquals(base + "/p/101/28/?l=en&p=0&s=&cs=light&cc=de", full.getLastLoadedUrl());
        assertEquals("app", full.getLastAdditionalHttpHeaders().get("api-key"));
    }
}
