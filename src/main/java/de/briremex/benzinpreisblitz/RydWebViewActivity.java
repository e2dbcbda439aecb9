/*
 * Hosts a WebView that loads a partner landing page for the given id, with JavaScript and DOM
 * storage on. Network state is checked before the first load and before every navigation; when
 * offline, or when loading fails, the view shows a short plain-text message instead. Cookies are
 * flushed after each finished page.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the landing page under App.rydBaseUrl for the id passed in the "ryd_id" extra. Leaving goes
 * through a confirm dialog on the up button.
 */
public class RydWebViewActivity extends BaseActivity {
    private static final String LOG_TAG = RydWebViewActivity.class.getSimpleName();

    WebView webView;
    public String rydId;

    @Override
    public void onBackPressed() {
        // Back only steps back in the WebView's history and does not call super, so it never
        // closes the activity.
        webView.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rydId = getIntent().getStringExtra("ryd_id");
        setContentView(R.layout.activity_ryd);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.ryd_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Remote debugging of the page is switched on only for debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Sets the page's online state as seen by its scripts, once, at creation.
        webView.setNetworkAvailable(isNetworkConnected());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Writes cookies set by the page to persistent storage so they outlast the
                // process.
                CookieManager.getInstance().flush();
           }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // The failed load is stopped and replaced by a message chosen by error code:
                // timeout, failed host lookup, or any other error.
                webView.stopLoading();

                if(errorCode==WebViewClient.ERROR_TIMEOUT) {
                    webView.loadData("timeout", "text/html", "utf-8");
                }
                else if(errorCode==WebViewClient.ERROR_HOST_LOOKUP) {
                    webView.loadData("no internet connection", "text/html", "utf-8");
                } else {
                    webView.loadData("unknown error", "text/html", "utf-8");
                }
                log(LOG_TAG, "onReceivedError " + errorCode);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; returning true blocks it
                // and shows the offline text instead.
                if (isNetworkConnected()) {
                    log(LOG_TAG, "isconnected");
                    return false;
                } else {
                    view.loadData("no internet connection", "text/html", "utf-8");
                    return true;
                }
           }
       });

       if (isNetworkConnected()) {
           // Placeholder text, shown until the landing page replaces it.
           webView.loadData("loading...", "text/html", "utf-8");
           // If the ryd_id extra is missing, rydId is null and the query reads pid=null.
           String api_url = App.rydBaseUrl + "/landing?pid=" + rydId + "&partner=fuelflash";
           log(LOG_TAG, "api_url " + api_url);
           webView.loadUrl(api_url);
       }
       else{
           webView.loadData("no internet connection", "text/html", "utf-8");

       }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

       int id = item.getItemId();

       // The up button asks for confirmation: yes finishes the activity, no only closes the
       // dialog, and returning true consumes the event. Other items are logged and passed to the
       // superclass.
       switch (id) {
           case android.R.id.home:
               AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
               alertDialog.setTitle(getString(R.string.ryd_close_title));
               alertDialog.setMessage(getString(R.string.ryd_close_message));
               alertDialog.setCancelable(true);
               alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                  });
               alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog,int which) {
                           dialog.dismiss();
                           finish();
                    }
                });
                  alertDialog.show();
                  return true;
         default:
                  log(LOG_TAG, "default");
             }
         return super.onOptionsItemSelected(item);
       }

}
