/*
 * Adapter for navigation drawer rows, each DrawerItem giving an icon and a title. A hidden item is
 * collapsed to a 1-pixel invisible row rather than removed, so positions still match the list. A
 * ViewHolder caches the row's views and the layout's original top and bottom padding, so per-item
 * padding can be undone when rows are recycled.
 */
package de.briremex.benzinpreisblitz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter {
    Context context;
    List items;
    int layoutResId;

    public DrawerAdapter(Context context, int layoutResourceId, List objects) {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.items = objects;
        this.layoutResId = layoutResourceId;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The adapter's context must be an Activity for this cast to work.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            holder = new ViewHolder();
            row = inflater.inflate(layoutResId, parent, false);
            // Stored once when a row is inflated, before any per-item padding is applied, so later
            // resets restore the layout's own values.
            holder.padTop = row.getPaddingTop();
            holder.padBottom = row.getPaddingBottom();
            holder.nameView = row.findViewById(R.id.drawer_itemName);
            holder.iconView = row.findViewById(R.id.drawer_icon);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        DrawerItem item = (DrawerItem) items.get(position);
        holder.iconView.setImageDrawable(context.getDrawable(item.getIcon()));
        holder.nameView.setText(item.getTitle());

        if (item.visible) {
            // A recycled row that was collapsed gets its visibility and wrap-content height back.
            if (row.getVisibility() != View.VISIBLE) {
                row.setVisibility(View.VISIBLE);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Reset first, because a recycled row may still carry 64 or 128 from the item it
            // showed before.
            row.setPadding(row.getPaddingLeft(), holder.padTop, row.getPaddingRight(), holder.padBottom);
            if (item.getIcon() == R.drawable.ic_action_ryd) { // add spaces to top/bottom to center
                // setPadding takes raw pixels, so 64 is not scaled to screen density.
                row.setPadding(row.getPaddingLeft(), 64, row.getPaddingRight(), 64);
            }
            if (item.getIcon() == R.drawable.ic_settings_dark || item.getIcon() == R.drawable.ic_settings_light) { // add spaces to top
                // Only the top changes here; the bottom keeps the value just reset.
                row.setPadding(row.getPaddingLeft(), 128, row.getPaddingRight(), row.getPaddingBottom());
            }
        } else {
        /* Disabled */
            row.setVisibility(View.INVISIBLE);
            // The row stays in the list but occupies a 1-pixel invisible strip.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        return row;
    }

    private static class ViewHolder {
        TextView nameView;
        ImageView iconView;
        int padTop;
        int padBottom;
    }
}
