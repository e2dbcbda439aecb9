/*
 * Shows each option key as an icon and a localized description, found by resource name. The string
 * is "option_<key>", and the drawable is "option_<key>_dark" or "option_<key>_light" depending on
 * App.isDarkThemeActive.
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

public class OptionAdapter extends ArrayAdapter<String> {

    private Context context;
    private App app;

    public OptionAdapter(Context context, ArrayList<String> options, App app) {
        super(context, 0, options);
        this.context = context;
        this.app = app;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String text = getItem(position);

        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so the row layout's root layout params are ignored.
            v = inflater.inflate(R.layout.list_item_option, null);
        }

        ImageView icon  = (ImageView) v.findViewById(R.id.icon);
        TextView  desc   = (TextView) v.findViewById(R.id.desc);

        // A key without a matching string resource gives id 0, and getString then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier("option_"+text, "string", "de.briremex.benzinpreisblitz");

        Integer imgId;
        // The theme is checked on every bind, so a theme change shows on the next redraw.
        if(app.isDarkThemeActive()) {
            imgId = context.getResources().getIdentifier("option_" + text + "_dark", "drawable", "de.briremex.benzinpreisblitz");
        } else {
            imgId = context.getResources().getIdentifier("option_" + text + "_light", "drawable", "de.briremex.benzinpreisblitz");
        }
        icon.setImageResource(imgId);
        desc.setText(context.getString(id));

        return v;
    }

}
