// Stand-in for the Google Mobile Ads SDK's banner AdView. Here no ad network can be reached: it is
// a plain empty FrameLayout that keeps its size, unit id and listener, and answers every loadAd with
// "no fill" (a LoadAdError with code 3), posted to its AdListener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Ends the ad: a load still pending tells no listener. */
    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest adRequest) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.",
                            "com.google.android.gms.ads", null));
                }
            }
        });
    }
}
