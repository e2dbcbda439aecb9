// Stand-in for the Google Mobile Ads SDK's LoadAdError: the error an AdView hands to
// AdListener.onAdFailedToLoad. Here every load ends with the no-fill code 3.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}
