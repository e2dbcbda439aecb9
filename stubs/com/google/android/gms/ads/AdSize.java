// Stand-in for the Google Mobile Ads SDK's AdSize: a banner width and height in dp. The anchored
// adaptive size keeps the given width; its height here is 50 dp below 728 dp of width, else 90 dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width < 728 ? 50 : 90);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
