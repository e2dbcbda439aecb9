/*
 * Shows a full-screen promotional image chosen by the "banner" intent extra, with a close button
 * that simply finishes. For one supported value, tapping the image opens an external web page and
 * stores two preference flags. For the other, it opens StoreActivity. Both log a click event named
 * after the banner and then finish. Any other or missing value closes the screen at once. A
 * screen-view event is logged on every resume.
 */
package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public class OverlayAdActivity extends FragmentActivity {

    protected static final String TAG = "OverlayAdActivity";

    private String screenName = "OverlayAd";

    public App app;
    SharedPreferences prefs;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();

        String banner = intent.getStringExtra("banner");


        setContentView(R.layout.activity_overlayad);
        AppUtils.log(TAG, "theme " + getTheme());

        // Needed by the click handlers for event logging and by onResume for screen logging.
        app = (App) getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        ImageView close = (ImageView) findViewById(R.id.overlayad_closebutton);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                finish();
            }
        });

        ImageView adImage = (ImageView) findViewById(R.id.overlayad_ad);
        if (banner != null && banner.equals("ryd")) {

            adImage.setImageDrawable(getResources().getDrawable(R.drawable.ryd_pay_fullscreen));
            adImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    Intent launchWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ryd.one/de/benzinpreis-blitz"));
                    startActivity(launchWebsite);
                    app.logEvent("ad_click_fsad_" + banner, null);
                    // Uses the same string preference and value that the registration screen
                    // stores when its button is pressed.
                    prefs.edit().putString("show_ryd_possible", "1").apply();
                    prefs.edit().putBoolean("fsad_ryd_23_clicked", true).apply();
                    finish();

                }
            });
        } else if (banner != null && banner.equals("store")) {

            adImage.setImageDrawable(getResources().getDrawable(R.drawable.store_fullscreen));
            adImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    Intent launchWebsite = new Intent(OverlayAdActivity.this, StoreActivity.class);

                    startActivity(launchWebsite);
                    app.logEvent("ad_click_fsad_" + banner, null);
                    finish();

                }
            });
        } else  {
            // Unsupported or missing banner: nothing is shown and the screen closes immediately.
            AppUtils.log(TAG, "onCreate: banner not supported: " + banner);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        app.logScreen(this, screenName);
    }

}
