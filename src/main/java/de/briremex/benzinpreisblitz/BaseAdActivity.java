package de.briremex.benzinpreisblitz;

/**
 * The activities that can show ads: BaseActivity with the ad kits made ready before an ad view is
 * built.
 */
public abstract class BaseAdActivity extends BaseActivity {

    /** Starts the ad kits when the user has agreed to ads. */
    public void prepareAds() {
        if (!App.adFree && app.checkTechnicalAdsConsent()) {
            app.initAdKits();
        }
    }
}
