// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks an AdView reports to. The app
// overrides the ones it needs; the rest do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
