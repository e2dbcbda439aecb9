/*
 * Array adapter that shows each string of the given list in a simple one-line row.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StringListAdapter extends ArrayAdapter {

    private final Context context;
    /**
     * The same list is passed to the superclass, so items.get and getItem return the same element
     * for a position.
     */
    ArrayList items;

    public StringListAdapter(Context context, ArrayList items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = (String) getItem(position);
        if (convertView == null) {
            // Recycled rows are reused; a row is inflated only when none is passed in.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_einfach, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.name);
        text.setText((String) items.get(position));
        return convertView;
    }

}
