/*
 * Builds the rows of the price-alert list in MainActivity. Each row shows the station title, its
 * info text, the price at priceIndex with its age and fuel type, and a switch whose state is read
 * from and written to listState.selectedStations. Each row is first reset to neutral styling, then
 * restyled by price status, and finally overridden if the station is closed. The price, time,
 * fuel-type and currency views are fields reassigned on every getView call, so dimPriceViews
 * always acts on the row bound most recently.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

public class PriceAlertAdapter extends ArrayAdapter {
    private Context context;
    private Integer defaultColor;
    private Boolean showFuelType;
    private Boolean showAddress;
    private Integer priceIndex;
    private TextView timeView;
    private TextView price1View;
    private TextView price2View;
    private TextView fuelTypeView;
    private TextView currencyView;
    private MainActivity activity;
    private ArrayList favoriteIds;
    private ListState listState;
    private static final String TAG = PriceAlertAdapter.class.getSimpleName();
    static String getLogTag(){ return TAG; }

    public PriceAlertAdapter(Context context, MainActivity activity, ArrayList stations, Boolean showFuelType, Boolean showAddress, Integer priceIndex, ArrayList favoriteIds, ListState listState) {
        super(context, R.layout.list_item_price_alert, stations);
        this.context = context;
        this.activity = activity;
        this.showFuelType = showFuelType;
        this.showAddress = showAddress;
        this.priceIndex = priceIndex;
        this.favoriteIds = favoriteIds;
        this.listState = listState;
    }

    /**
     * Dims the views of the row currently being bound in getView, because the fields point at that
     * row.
     */
    public void dimPriceViews(){
        price1View.setAlpha(0.5f);
        price2View.setAlpha(0.5f);
        timeView.setAlpha(0.5f);
        fuelTypeView.setAlpha(0.5f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Station station = (Station) getItem(position);

        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.list_item_price_alert, null);
        }

        TextView captionView = (TextView)v.findViewById(R.id.caption);	// Überschrift
        price1View = (TextView)v.findViewById(R.id.preis1);	// Preis
        price2View = (TextView)v.findViewById(R.id.preis2);	// Preis
        timeView = (TextView)v.findViewById(R.id.preiszeit);
        currencyView = (TextView)v.findViewById(R.id.currency);
        TextView adressView = (TextView)v.findViewById(R.id.adress);	// Untertitel
        fuelTypeView = (TextView)v.findViewById(R.id.sorte);	// Fuel Type

        Switch switchSelected = (Switch)v.findViewById(R.id.switch_selected);

        captionView.setText(station.getTitle());

        // Taken from the first bound row and used to undo the status and closed-station colors on
        // recycled rows.
        if (defaultColor == null){
            defaultColor = price1View.getCurrentTextColor();
        }

        // The switch is read from, and toggles are written to, listState.selectedStations.
        Boolean isFavorite = false;
        // Linear search of listState.selectedStations for this station's id; despite its name,
        // isFavorite reflects only that list.
        for (Object otherStationId : listState.selectedStations){
            if (station.stationId == (Integer)otherStationId){
                isFavorite = true;
                break;
            }
        }
        // The listener is cleared first so that setChecked on a recycled view cannot fire the
        // previous row's listener and add or remove the wrong station.
        switchSelected.setOnCheckedChangeListener(null);
        if (isFavorite){
            switchSelected.setChecked(true);
        } else {
            switchSelected.setChecked(false);
        }
        switchSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Checking appends the id. Unchecking rebuilds the list without every copy of
                    // the id, so [3, 5, 3] becomes [5], and replaces the list object in listState.
                    listState.selectedStations.add(station.stationId);
                } else {
                    // Remove from selected stations
                    ArrayList<Integer> newStationList = new ArrayList<Integer>();
                    for (Object otherStationId : listState.selectedStations){
                        AppUtils.log(getLogTag(), "onCheckedChanged: "+(Integer)otherStationId+" == "+station.stationId);
                        if ((Integer)otherStationId != station.stationId){
                            newStationList.add((Integer)otherStationId);
                        }
                    }
                    listState.selectedStations = newStationList;
                }
                AppUtils.log(getLogTag(), "onCheckedChanged: "+listState.selectedStations);
            }
        });

        // Untertitel
        String adress = station.getInfoText();
        // When enabled, the country name is added as an extra line under the info text.
        if (showAddress){
            adress += "\n"+station.getCountryName(context);	// country
        }
        adressView.setText(adress);

        // Preise
        FuelPrice fuelPrice = station.getPrice(priceIndex);

        // Fuel Type
        if (showFuelType != false){ fuelTypeView.setVisibility(View.VISIBLE); }
        else { fuelTypeView.setVisibility(View.GONE); }

        // Resets the time label to the default text color and the theme's background color, and
        // undims all price views, clearing leftovers from a recycled row.
        timeView.setAlpha(1.0f);
        timeView.setTextColor(defaultColor);

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, typedValue, true);
        timeView.setBackgroundColor(typedValue.data);
        price1View.setAlpha(1.0f);
        price2View.setAlpha(1.0f);
        fuelTypeView.setAlpha(1.0f);
        price1View.setTextColor(defaultColor);
        price1View.setPaintFlags( price1View.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        fuelTypeView.setText("");

        if (fuelPrice != null){

            station.updatePriceViews(price1View, price2View, currencyView, fuelPrice, activity.prefs, 36, 28, false);

            timeView.setText(fuelPrice.ageText);
            fuelTypeView.setText(fuelPrice.getFuelTypeLabel(context));

            // Order of checks: a zero price shows "unknown" and dims the row, whatever its status.
            // Status 1 gives an amber and status 2 a deep-orange time background, with light text
            // in dark theme. Status 3 dims the row and says the price is too old. Any other status
            // keeps the reset styling.
            if (fuelPrice.priceEur == 0){
                timeView.setText(context.getString(R.string.update_unknown));
                dimPriceViews();
            } else if (fuelPrice.status == 1) {
                timeView.setBackgroundColor(context.getResources().getColor(R.color.icon_above_median_amber_700));
                if (activity.app.isDarkThemeActive()){
                    timeView.setTextColor( context.getResources().getColor(android.R.color.primary_text_dark) );
                }
            } else if (fuelPrice.status == 2) {
                timeView.setBackgroundColor(context.getResources().getColor(R.color.icon_expensive_deep_orange_700));
                if (activity.app.isDarkThemeActive()){
                    timeView.setTextColor( context.getResources().getColor(android.R.color.primary_text_dark) );
                }
            } else if (fuelPrice.status == 3) {
                dimPriceViews();
                timeView.setText(context.getString(R.string.update_too_old));
            }

        } else {
            // Without a price for this index, the price texts are cleared and the row is dimmed
            // and marked unknown.
            price1View.setText("");
            price2View.setText("");
            dimPriceViews();
            timeView.setText(context.getString(R.string.update_unknown));
        }

        // Closed stations
        if (!station.isOpen) {
            // A closed station overrides every earlier styling: the prices are dimmed, price1 is
            // struck through, and the time label shows the closed text in default colors, even if
            // a status color was set above.
            dimPriceViews();
            price1View.setPaintFlags( price1View.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            timeView.setText(context.getString(R.string.geschlossen));
            timeView.setTextColor(defaultColor);
            timeView.setBackgroundColor(typedValue.data);
        }

        return v;
    }
}
