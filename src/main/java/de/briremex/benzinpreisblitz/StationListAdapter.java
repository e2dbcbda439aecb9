/*
 * Fills each station row of the list with name, distance, address, price, price age and badges.
 * Android recycles row views, so getView first resets the row to neutral styling: full alpha,
 * default text colour, no strike-through and the theme background. It then layers changes in
 * order: a closed note, a zero price, the price status and the station being closed. Each of these
 * may dim and relabel the price views, and later steps override earlier labels. Row clicks go to
 * MainActivity.onStationClicked with the position and listMode. In inline ad mode, configureAds
 * fills the row's banner container with an ad view and a fallback image that swap visibility on
 * load results.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Binds Station items into list_item_liste rows. Rows at positions 3, 13 and 23 also host an
 * inline banner.
 */
public class StationListAdapter extends ArrayAdapter {

    private Context context;
    /**
     * Fixed at construction: whether rows show the fuel type label and the country line.
     */
    private Boolean showFuelType;
    private Boolean showAddress;
    private MainActivity mainActivity;
    private App app;


    /**
     * These fields hold the views of the row bound by the most recent getView call. dimPriceViews
     * and configureAds act on that row.
     */
    private TextView price1View;
    private TextView price2View;
    private TextView priceTimeView;
    private TextView fuelTypeView;
    private TextView closedView;
    private TextView currencyView;



    /**
     * Banner container and clickable station area of the row last bound by getView; configureAds
     * works on inlineBannerContainer.
     */
    ConstraintLayout inlineBannerContainer;
    ConstraintLayout stationContainer;
    /**
     * Handed back to MainActivity on each row click, together with the position.
     */
    private String listMode;
    /**
     * Reset to 5 on each successful ad load; nothing in this class lowers it.
     */
    public int adRetryCount = 5;

    private static final String logTag = StationListAdapter.class.getSimpleName();

    public StationListAdapter(Context context, MainActivity aMainActivity, ArrayList stations , Boolean showFuelType , Boolean showAddress , App anApp , String listMode) {
        super(context, R.layout.list_item_liste , stations);
        this.context = context;
        this.mainActivity = aMainActivity;
        this.showFuelType = showFuelType;
        this.showAddress = showAddress;
        this.app = anApp;
        this.listMode = listMode;
    }

    static String getLogTag() {
        return logTag;
    }

    /**
     * Taken once from the first bound row's price1View and used afterwards to undo colour changes
     * on recycled rows; it stays fixed for the adapter's life.
     */
    private Integer defaultTextColor;



    /**
     * An anchored adaptive banner sized to the full screen width in dp, for the current
     * orientation.
     */
    private AdSize createAdSize() {
        // Pick an ad size based on the screen width in dp.
        int screenWidth = getScreenWidthDp();
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mainActivity, screenWidth);

        return adSize;
    }



    /**
     * Rebuilds the banner of the most recently bound row. It destroys and removes every old child
     * first, so a recycled row never keeps a stale AdView. Unless App.adFree is set, it then adds
     * a fresh AdView (only with technical ads consent) followed by a fallback image. It does
     * nothing when the row has no banner container.
     */
    public void configureAds(){

        mainActivity.prepareAds();
        if (inlineBannerContainer != null) {

            AppUtils.log(logTag, "height adContainer" + inlineBannerContainer.getHeight());
            for (int i = 0; i < inlineBannerContainer.getChildCount(); i++) {
                View child = inlineBannerContainer.getChildAt(i);
                if (child instanceof AdView) ((AdView) child).destroy();
            }
            inlineBannerContainer.removeAllViews();

            inlineBannerContainer.setVisibility(View.VISIBLE);
            if (!App.adFree) {
                // type only feeds the log text and event name of the no-consent branch: "store"
                // when Play services are available, otherwise "empty".
                String type = "empty";
                final ImageView fallbackView = new ImageView(mainActivity);

                // Without Play services the fallback gets no image, no click handler and no layout
                // params.
                if  (App.isPlayServicesAvailable(mainActivity)){
                        type = "store";
                        fallbackView.setImageResource(R.drawable.fallback_ad);
                        // Hidden at first because an ad may still load; shown on load failure or
                        // when there is no consent.
                        fallbackView.setVisibility(View.GONE);

                        LinearLayout.LayoutParams layoutParams1;
                        layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams1.gravity = Gravity.CENTER;
                        fallbackView.setBackgroundColor(mainActivity.getResources().getColor(R.color.secondaryLightColor));
                        fallbackView.setLayoutParams(layoutParams1);
                        fallbackView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mainActivity, StoreActivity.class);
                                ContextCompat.startActivity(mainActivity, intent, null);
                                app.logEvent("ad_click_store", null);


                            }
                        });


                }


                // With consent the ad kits are initialised before the AdView is built, and the
                // event name carries the init state seen just before, as configureads_init_adkits_
                // followed by that state.
                if  ( app.checkTechnicalAdsConsent() ) {


                        app.logEvent("configureads_init_adkits_" + App.adKitsInitState.toString(), null);
                        app.initAdKits();

                        // Create a new ad view.
                        final AdView adView = new AdView(mainActivity);
                        adView.setAdSize(createAdSize());
                        // An empty extras bundle, so the request carries no extra network
                        // parameters.
                        Bundle extras = new Bundle();

                        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                        AdRequest adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {

                                fallbackView.setVisibility(View.GONE);
                                adView.setVisibility(View.VISIBLE);
                                AppUtils.log(getLogTag(), "onAdLoaded height: " + adView.getHeight());

                                // On success the stored ad_error_counter preference goes back to
                                // 0, written synchronously with commit.
                                app.preferences.edit().putInt("ad_error_counter", 0).commit();
                                adRetryCount = 5;
                            }


                            @Override
                            public void onAdOpened() {
                                // Code to be executed when an ad opens an overlay that
                                // covers the screen.
                            }

                            @Override
                            public void onAdClosed() {
                                // Code to be executed when the user is about to return
                                // to the app after tapping on an ad.

                            }

                            // Logs the error code and message joined by one space, then swaps the
                            // hidden fallback in for the ad view.
                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {
                                Bundle imp = new Bundle();
                                imp.putString("ad_imp_error_code", errorCode.getCode() + " " + errorCode.getMessage());
                                app.logEvent("ad_impression_error", imp);

                                AppUtils.log(getLogTag(), "ad_error inline " + errorCode.getCode());
                                AppUtils.log(getLogTag(), "ad_error inline" + errorCode.toString());
                                adView.setVisibility(View.GONE);
                                fallbackView.setVisibility(View.VISIBLE);
                            }
                        });

                        // Loading starts before the view is attached; the listener callbacks then
                        // toggle visibility in place.
                        adView.loadAd(adRequest);
                        inlineBannerContainer.addView(adView);

                }
                else {
                    AppUtils.log(logTag, "no consent -> fallback banner " + type);
                    fallbackView.setVisibility(View.VISIBLE);
                    Bundle imp = new Bundle();
                    app.logEvent("ad_imp_fb_nc_" + type, imp);
                }

                inlineBannerContainer.addView(fallbackView);
            }
            else {
                AppUtils.log(logTag, "configureAds() App.is_adfree=true");
            }
        }

    }


    /**
     * Dims to half alpha the two price views, price time, fuel type and currency of the row last
     * bound; closedView is left unchanged.
     */
    public void dimPriceViews() {

        price1View.setAlpha(0.5f);
        price2View.setAlpha(0.5f);
        priceTimeView.setAlpha(0.5f);
        fuelTypeView.setAlpha(0.5f);
        currencyView.setAlpha(0.5f);
    }


    /**
     * Converts pixel width to dp by dividing by density and truncating, e.g. 1080 px at density
     * 2.75 gives 392.7, returned as 392 dp.
     */
    public Integer getScreenWidthDp() {
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int dpWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        AppUtils.log(logTag , "getScreenWidth " + dpWidth + " dp");
        return dpWidth;
    }

    /**
     * Binds one station. Because convertView may be a recycled row, the shared view fields are
     * pointed at this row's views before use, and every style changed further down is first reset
     * to its default.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Station station = (Station) getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated without a parent, so root layout params from the XML are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_liste, null);
        }


        // Lookup view for data population
        TextView tvName = (TextView) convertView.findViewById(R.id.caption);


        price1View = (TextView) convertView.findViewById(R.id.preis1);
        price2View = (TextView) convertView.findViewById(R.id.preis2);
        currencyView = (TextView) convertView.findViewById(R.id.currency);

        TextView tvHome = (TextView) convertView.findViewById(R.id.entf);
        priceTimeView = (TextView) convertView.findViewById(R.id.preiszeit);
        TextView adress = (TextView) convertView.findViewById(R.id.adress);
        fuelTypeView = (TextView) convertView.findViewById(R.id.sorte);
        closedView = (TextView) convertView.findViewById(R.id.oos);


        inlineBannerContainer = (ConstraintLayout) convertView.findViewById(R.id.inline_banner_container);
        stationContainer = (ConstraintLayout) convertView.findViewById(R.id.tankstelle);

        ImageView imageViewFav = (ImageView) convertView.findViewById(R.id.ist_fav);
        ImageView imageViewPub = (ImageView) convertView.findViewById(R.id.ist_pub);
        ImageView imageViewVol = (ImageView) convertView.findViewById(R.id.ist_vol);
        ImageView imageViewRyd = (ImageView) convertView.findViewById(R.id.ist_ryd);

        // Populate the data into the template view using the data object
        tvName.setText(station.getTitle());


        stationContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mainActivity.onStationClicked(position, listMode);
                    }
                }
        );

        stationContainer.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                }

        );

        if (defaultTextColor == null)
            defaultTextColor = price1View.getCurrentTextColor();


        // The favourite badge uses INVISIBLE rather than GONE, so the row keeps its space either
        // way; the unverified badge below does the same.
        if (mainActivity.isFavorite(station.stationId))
            imageViewFav.setVisibility(View.VISIBLE);
        else
            imageViewFav.setVisibility(View.INVISIBLE);

        // The pub badge shows only for stations that are not verified.
        if (station.verified) {
            imageViewPub.setVisibility(View.INVISIBLE);
        } else {
            imageViewPub.setVisibility(View.VISIBLE);
        }


        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The preference is stored as a string, and only exactly "1" enables the badge, which also
        // needs station.hasPid().
        final String show_ryd_possible = preferences.getString("show_ryd_possible", "0");
        if (station.hasPid() && show_ryd_possible.equals("1"))
            imageViewRyd.setVisibility(View.VISIBLE);
        else
            imageViewRyd.setVisibility(View.GONE);

        String distance;
        // Uses searchDistance when it is set, else getDistance, with one decimal in the default locale,
        // e.g. 2.345 becomes "2.3", or "2,3" in German.
        if (station.searchDistance == null)
            distance = String.format (Locale.getDefault(), "%.1f", station.getDistance());
        else {
            // Only searchDistance is converted to miles, by dividing by 1.609344, e.g. 5.0 becomes
            // "3.1"; getDistance is formatted as returned.
            if (App.useMiles)
                distance = String.format (Locale.getDefault(), "%.1f", station.searchDistance / 1.609344);
            else
                distance = String.format (Locale.getDefault(), "%.1f", station.searchDistance);
        }

        if (App.useMiles)
            tvHome.setText(distance + " mi");
        else
            tvHome.setText(distance + " km");


        String address = station.getInfoText() ;


        // With showAddress, the country name goes on a second line below the info text.
        address += (  showAddress ? "\n" + station.getCountryName(context) : ""  );
        adress.setText(address);

        // Price for the fuel type of the app's active search; null sends the row to the no-price
        // branch below.
        FuelPrice stationPrice =  station.getPrice(app.activeSearch.fuelType);


        if (showFuelType)
            fuelTypeView.setVisibility(View.VISIBLE);
        else
            fuelTypeView.setVisibility(View.GONE);



        // Reset block that undoes every style a previous binding of this row may have set: alpha,
        // text colours, background from the theme's colorBackground, strike-through, fuel label,
        // badges and closed note.
        priceTimeView.setVisibility(View.VISIBLE);
        priceTimeView.setAlpha(1);
        priceTimeView.setTextColor(defaultTextColor);
        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, tv, true);
        priceTimeView.setBackgroundColor(tv.data);


        price1View.setAlpha(1);
        price2View.setAlpha(1);
        fuelTypeView.setAlpha(1);
        currencyView.setAlpha(1);

        price1View.setTextColor(defaultTextColor);
        price1View.setPaintFlags(price1View.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

        fuelTypeView.setText("");
        imageViewVol.setVisibility(View.INVISIBLE);

        closedView.setVisibility(View.GONE);


        if (stationPrice != null) {

            station.updatePriceViews(price1View, price2View, currencyView, stationPrice, preferences, 36, 28, false);


            priceTimeView.setText(stationPrice.ageText);

            fuelTypeView.setText(stationPrice.getFuelTypeLabel(context));


            // A non-empty closed note replaces the time label: prices are dimmed and struck through,
            // and the text shows in closedView.
            if (!stationPrice.closedNote.isEmpty()) {
                dimPriceViews();
                price1View.setPaintFlags(price1View.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceTimeView.setVisibility(View.GONE);
                closedView.setText(stationPrice.closedNote);
                closedView.setVisibility(View.VISIBLE);
            }

            if (stationPrice.isVolatile)
                imageViewVol.setVisibility(View.VISIBLE);


            // A zero euro price replaces the age text with the unknown label; it is checked before
            // status, so status colours apply only to nonzero prices.
            if (stationPrice.priceEur == 0) {
                priceTimeView.setText(context.getString(R.string.update_unknown));
                dimPriceViews();
            }
            else {
                // Status 1 and 2 colour the time label's background amber or deep orange, with
                // light text in dark theme; status 3 dims the prices and shows the too-old label;
                // other values keep the neutral styling.
                if (stationPrice.status == 1 ) {
                    priceTimeView.setBackgroundColor(context.getResources().getColor(R.color.icon_above_median_amber_700));
                    if (app.isDarkThemeActive()) priceTimeView.setTextColor(context.getResources().getColor(android.R.color.primary_text_dark));
                }
                else if (stationPrice.status == 2) {
                    priceTimeView.setBackgroundColor(context.getResources().getColor(R.color.icon_expensive_deep_orange_700));
                    if (app.isDarkThemeActive()) priceTimeView.setTextColor(context.getResources().getColor(android.R.color.primary_text_dark));
                }
                else if (stationPrice.status == 3) {
                    dimPriceViews();
                    priceTimeView.setText(context.getString(R.string.update_too_old));
                }
            }


        } else {
            price1View.setText("");
            price2View.setText("");
            dimPriceViews();
            priceTimeView.setText(context.getString(R.string.update_unknown));

        }


        // Checked last, so a closed station always ends with dimmed, struck-through prices and the
        // closed label on the theme background, overriding any status colour or age text set
        // above.
        if (!station.isOpen) {
            dimPriceViews();
            price1View.setPaintFlags(price1View.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            priceTimeView.setText(this.context.getString(R.string.geschlossen));
            priceTimeView.setTextColor(defaultTextColor);
            priceTimeView.setBackgroundColor(tv.data);
        }

        // With adFree or a non-inline banner type the container is hidden; at the listed positions
        // configureAds runs again each time that row is bound, e.g. when scrolling back, and
        // creates a new AdView.
        if (App.adFree || !App.adBannerType.equals("inline"))
            inlineBannerContainer.setVisibility(View.GONE);
        else {

            // inline banners are only placed at fixed list positions
            if (position == 3 || position == 13 || position == 23) {

                configureAds();
            }
            else
                inlineBannerContainer.setVisibility(View.GONE);
        }


        // Return the completed view to render on screen
        return convertView;
    }

}
