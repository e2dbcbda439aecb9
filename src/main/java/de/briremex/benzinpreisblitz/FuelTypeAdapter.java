/*
 * List adapter that shows each fuel type code as its localized name and adds an asterisk to the
 * types listed in App.pricedFuelTypesByCountry for the given country.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FuelTypeAdapter extends ArrayAdapter {

    private final Context context;
    /**
     * Stays empty when the country has no entry in the map, so no name gets an asterisk.
     */
    String[] starredFuelTypes = new String[]{};

    public FuelTypeAdapter(Context context, ArrayList items, String country) {
        super(context, 0, items);
        this.context = context;
        if (App.pricedFuelTypesByCountry.containsKey(country)) {
            this.starredFuelTypes = App.pricedFuelTypesByCountry.get(country);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = (String) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_einfach, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.name);
        // An item x resolves the string resource sorte_x. getIdentifier returns 0 for an unknown
        // name, and getString then throws Resources.NotFoundException.
        int resource = context.getResources().getIdentifier("sorte_" + item, "string", "de.briremex.benzinpreisblitz");
        String fuelString = context.getString(resource);
        for (String itemStarred : starredFuelTypes) {
            if (item.equals(itemStarred)) {
                fuelString += "*";
            }
        }
        text.setText(fuelString);
        return convertView;
    }

}
