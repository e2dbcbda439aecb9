// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: what a full-screen ad (here the
// app-open ad) reports once it is shown. The app overrides the ones it needs; the rest do nothing.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
