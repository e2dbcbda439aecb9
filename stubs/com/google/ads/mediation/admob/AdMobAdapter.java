// Stand-in for the AdMob mediation adapter class of the Google Mobile Ads SDK. Here it is only the
// key under which an AdRequest keeps the app's network extras bundle; it mediates nothing.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
