/*
 * Fills the new station price list with the priced fuel types of the device's country. Each id
 * goes to a NewStationPriceAdapter, which reads and writes the prices through the hosting
 * NewStationActivity.
 */
package de.briremex.benzinpreisblitz;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class NewStationPricesFragment extends Fragment {
	
	NewStationActivity activity;
    ListView listView;

    public void populatePrices() {
        // Map keys are lower case, so a locale country of DE gives "de".
        String currentCountryCode = Locale.getDefault().getCountry().toLowerCase();
        ArrayList fuel_ids = null;
        // The country's priced list is used only if both maps know the country. Otherwise the
        // "default" priced list is used.
        if (App.fuelTypesByCountry.containsKey(currentCountryCode)
                && App.pricedFuelTypesByCountry.containsKey(currentCountryCode)) {
            fuel_ids = new ArrayList<>(Arrays.asList(
                App.pricedFuelTypesByCountry.get(currentCountryCode)));
        } else {
            fuel_ids = new ArrayList<>(Arrays.asList(
                App.pricedFuelTypesByCountry.get("default")));
        }
        NewStationPriceAdapter adapter = new NewStationPriceAdapter(activity, fuel_ids);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	activity = (NewStationActivity) getActivity();
        
        View v = inflater.inflate(R.layout.fragment_newstation_prices, container, false);
        listView = v.findViewById(R.id.newstation_prices_list);
        populatePrices();
        return v;
    }

}
