package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the price chart for one gas station in a WebView, loaded from the API with the chart
 * options stored in the default preferences.
 */
public class ChartActivity extends BaseAdActivity {
    SharedPreferences prefs2;
    /**
     * The WebView for displaying the chart.
     */
    WebView chartWebView;
    public Integer tankeId;
    protected static final String LOG_TAG = ChartActivity.class.getSimpleName();
    private String screenName = "Chart";
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature below must run before setContentView, because Android throws once
        // content has been added.
        super.onCreate(savedInstanceState);

        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Get the Intent that started this activity and extract the gas station id
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing, and the chart is then requested for id 0.
        tankeId = intent.getIntExtra("tanke_id", 0);
        setContentView(R.layout.activity_chart);
        if (App.adFree) {
            hideAdContainer();
        } else {
            configureAds();
        }
        chartWebView = findViewById(R.id.chart_webview);
        WebSettings webSettings = chartWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true); // allow pinch to zoom
        webSettings.setDisplayZoomControls(false); // disable the default zoom controls on the page
        // An alpha of 1 out of 255 makes the background nearly transparent.
        chartWebView.setBackgroundColor(Color.argb(1, 255, 255, 255)); // disable white flash
        chartWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();  // Stop loading the page
                // -8 and -2 are WebViewClient.ERROR_TIMEOUT and ERROR_HOST_LOOKUP. Every other
                // code shows the generic text.
                if  (errorCode == -8) {
                    view.loadData("timeout", "text/html", "utf-8"); // Display the custom error page
                } else if (errorCode == -2){
                    view.loadData("no internet connection", "text/html", "utf-8"); // Display the custom error page
                } else {
                    view.loadData("unknown error", "text/html", "utf-8"); // Display the custom error page
                }

                log(LOG_TAG, "onReceivedError " + errorCode + " " + description + " " + failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself. Returning true cancels it
                // and keeps the offline text on screen.
                if (isNetworkConnected()) {
                    log(LOG_TAG, "isconnected");
                    return false;
                } else {
                    view.loadData("offline", "text/html", "utf-8");  // Display the custom error page
                    return true;
                }
            }
        });

        // Must be assigned before loadChart runs, because loadChart reads all chart options from
        // it.
        prefs2 = PreferenceManager.getDefaultSharedPreferences(this);

        // Load chart URL
        loadChart();
    }

    @Override
    public void onResume(){
        super.onResume();

        app.logScreen(this, screenName);
    }

    /**
     * Load the chart of the clicked gas station into the WebView
     */
    public void loadChart(){
        // Stored values are used as strings with these defaults: 1 day, prognosis "1" and fuel
        // type "current".
        String days = prefs2.getString("chart_days", "1");
        String prognose = prefs2.getString("chart_prognose", "1");
        String sorte = prefs2.getString("chart_sorte", "current");
        // "current" is replaced by the fuel type of the active filter. Any other stored value is
        // sent as an empty "s" parameter.
        sorte = sorte.equals("current") ? app.activeSearch.fuelType.toString():"";

        String colorScheme = app.isDarkThemeActive() ? "dark" : "light";

        String LANG = Locale.getDefault().getLanguage();
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("api-key", App.apiKey);
        if (isNetworkConnected()) {
            // The placeholder text stays visible until the requested page replaces it.
            chartWebView.loadData("loading...", "text/html", "utf-8");
            // For tankeId 42, days "1", prognose "1" and language "de", the path is
            // /p/42/1/?l=de&p=1 followed by s, cs and cc. The api-key header is passed with this
            // request.
            chartWebView.loadUrl(App.apiBaseUrl + "/p/" + tankeId + "/" + days + "/?l=" + LANG+"&p="+prognose+"&s="+sorte+"&cs="+colorScheme +"&cc="+ App.countryCode, extraHeaders);
        }
        else {
            chartWebView.loadData("no internet connection", "text/html", "utf-8");
        }
    }
}
