/*
 * Adapter that shows each country code as a row with a flag image and a localized name. Both
 * resources are looked up by the name "country_<code>" in the app package.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<String> {
    private ArrayList items;
    private Context context;

    public CountryAdapter(Context context, ArrayList items) {
        super(context, 0, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_country, null);
        }

        //lookup view for data population
        ImageView image = (ImageView) convertView.findViewById(R.id.img);
        TextView name = (TextView) convertView.findViewById(R.id.name);

        // For item "de" this resolves string and drawable "country_de". getIdentifier returns 0
        // when no resource matches, and getString(0) then throws.
        int resIdString = context.getResources().getIdentifier("country_"+item, "string", "de.briremex.benzinpreisblitz");

        image.setImageResource(context.getResources().getIdentifier("country_"+item, "drawable", "de.briremex.benzinpreisblitz"));
        name.setText(context.getString(resIdString));

        return convertView;
    }



}
