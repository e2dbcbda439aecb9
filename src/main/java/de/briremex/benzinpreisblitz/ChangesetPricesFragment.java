/*
 * Shows a station's fuel prices as an editable list. The list joins the station's stored prices
 * with price entries that exist only in the hosting ChangesetActivity's pending changes.
 * onCreateView reads "tanke_id" from the arguments, looks up the station and the views, then calls
 * loadPrices. loadPrices fills the list adapter, sizes the list to its rows, and either hides the
 * add button or wires it to open PriceEditDialog through showFuelDialog.
 */
package de.briremex.benzinpreisblitz;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

public class ChangesetPricesFragment extends Fragment {

    Integer tankId;
    ChangesetActivity activity;
    Station station;
    ListView priceList;
    Button addButton;

    /**
     * Passes the station and fuel ids to PriceEditDialog as arguments; the add button passes fuel
     * id 0.
     */
    public void showFuelDialog(int tankId, int fuelId) {
        FragmentManager fm = getFragmentManager();
        PriceEditDialog priceEditDialog = new PriceEditDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("fuel_id", fuelId);
        bundle.putInt("tanke_id", tankId);
        priceEditDialog.setArguments(bundle);

        priceEditDialog.show(fm, "fragment_fuel");
    }

    public void loadPrices() {

        // Stored prices go first, in their stored order, with the changeset-only entries after
        // them.
        ArrayList<FuelPrice> prices = new ArrayList();

        if (station.prices != null) {
            for (FuelPrice price: station.prices) {
                prices.add(price);
            }
        }

        // add prices of changeset
        for (Iterator<String> i=activity.changes.keySet().iterator(); i.hasNext(); ) {
            // Keys are read from the activity's shared changes map, so entries added there before
            // this runs show up here.
            String key = i.next();
            if (!key.startsWith("preis")) {
                continue;
            }
            // A change key adds a row only if it starts with "preis" and no stored price has the
            // key "preis_<fuelType>". For example, "preis_3" adds fuel 3 unless the station
            // already lists fuel type 3.
            Boolean ok = true;
            if (station.prices != null) {
                for (FuelPrice price: station.prices) {
                    if (key.equals("preis_" + price.fuelType))
                        ok = false;
                }
            }
            if (ok) {
                // The fuel type is the second underscore-separated part, so "preis_7" gives 7; a
                // key with no numeric second part makes the index or parseInt throw.
                String[] d = key.split("_");
                // A placeholder row with zero prices and empty texts, tied to the activity's
                // station id.
                prices.add(new FuelPrice(Integer.parseInt(d[1]), activity.tankeId, 0.0,0.0,"","",0,0, false,"",0,""));
            }
        }

        ChangesetPriceAdapter adapter = new ChangesetPriceAdapter(getActivity(), prices, station, activity.app);
        priceList.setAdapter(adapter);
        // Runs after the adapter is set so the height is measured from the actual rows.
        AppUtils.setListViewHeightToContent(priceList);
        // If the station has no missing fuel types the button is hidden; otherwise a click opens
        // the dialog for a new fuel.
        if (station.getMissingFuelTypes().length == 0) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFuelDialog(tankId, 0);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;

        // Retrieve activity and station
        activity = (ChangesetActivity) getActivity();
        Bundle args = getArguments();
        // Must be set before loadPrices, because both the station lookup and the add button's
        // click use it.
        tankId = args.getInt("tanke_id");
        station = App.getStationById(tankId);

        rootView = inflater.inflate(R.layout.fragment_changeset_prices, container, false);
        priceList = (ListView) rootView.findViewById(R.id.changeset_pricelist);
        addButton = (Button) rootView.findViewById(R.id.changeset_new_fuel);
        loadPrices();

        return rootView;
    }

}
