/*
 * Shows the sign-up screen for an external payment partner and opens the partner's onboarding page
 * in a Custom Tab when the button is pressed. The bonus texts are always hidden. The campaign
 * texts appear only while the current time lies inside a fixed window parsed on creation. Pressing
 * the button also logs a click event and sets the same string preference that the full-screen ad
 * sets on its click.
 */
package de.briremex.benzinpreisblitz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RydRegisterActivity extends BaseAdActivity {

    private static final String TAG = "RydRegisterActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ryd_register);
        applyStatusBarStyle(this);

        Button registerButton = (Button) findViewById(R.id.rydregister_button);
        TextView bonusTextView = (TextView) findViewById(R.id.rydregister_text_bonus);
        TextView bonusStarTextView = (TextView) findViewById(R.id.rydregister_text_bonus_star);
        TextView campaignTextView = (TextView) findViewById(R.id.rydregister_campaign_text);
        TextView campaignTermsTextView = (TextView) findViewById(R.id.rydregister_campaign_terms);

        bonusTextView.setVisibility(View.GONE);
        bonusStarTextView.setVisibility(View.GONE);

        // Campaign only in the given timeframe
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Boolean inCampaign = false;
        Date currentTime = new Date();
        try {
            Date campaignStart = sdf.parse("2022-06-01 00:00:00");
            Date campaignEnd = sdf.parse("2022-07-31 23:59:59");
            log(TAG, "campaign " + campaignStart.toString() + " -- "+ currentTime.toString() + " -- " + campaignEnd.toString());
            // Both bounds are exclusive, and the strings are read in the device's default time
            // zone. A parse failure leaves inCampaign false, so the campaign texts stay hidden.
            if (currentTime.after(campaignStart) && currentTime.before(campaignEnd)) {
                inCampaign = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (inCampaign) {
            campaignTextView.setVisibility(View.VISIBLE);
            campaignTermsTextView.setVisibility(View.VISIBLE);

        } else {
            campaignTextView.setVisibility(View.GONE);
            campaignTermsTextView.setVisibility(View.GONE);
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback parameter asks the partner page to return to the app afterwards,
                // and that return is handled by the callback activity.
                String command = App.rydBaseUrl + "/onboarding?partner=fuelflash&callback=true";
                log(TAG, "api_url " + command);

                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                customTabsIntent.launchUrl(RydRegisterActivity.this, Uri.parse(command));

                // mark reg click on ryd
                app.logEvent("ryd_pay_register_click", null);
                SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(RydRegisterActivity.this);
                // apply writes in the background. The flag is set right after the launch call
                // returns.
                prefs.edit().putString("show_ryd_possible", "1").apply();

            }
        });

    }

}
