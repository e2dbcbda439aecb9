/*
 * List adapter for editing which services a station offers, with one row per service and add and
 * delete buttons. Each row compares the hosting ChangesetActivity's initialValues, keyed by
 * service id, with its changes map, keyed "service_<id>" with "1" for added and "0" for removed.
 * It then styles the name and buttons to match. Button taps call putChange or removeChange on that
 * activity and restyle the row directly, so the activity owns the pending edits.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/*
    Item Adapter for Changeset
*/
public class ChangesetServiceAdapter extends ArrayAdapter<ServiceItem> {
    private ChangesetActivity activity;
    private Integer defaultTextColor;
    public ChangesetServiceAdapter(Context context, ArrayList<ServiceItem> users) {
        super(context, R.layout.list_item_changeset_service, users);
        // The context must be a ChangesetActivity, or the cast throws ClassCastException. Its maps
        // and app are read on every getView.
        activity = ((ChangesetActivity)context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ServiceItem item = getItem(position);

        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.list_item_changeset_service, null);
        }

        ImageView image  = (ImageView) v.findViewById(R.id.changeset_service_img);
        final TextView name   = (TextView) v.findViewById(R.id.changeset_service_name);
        final Button addBtn   = (Button) v.findViewById(R.id.changeset_service_add);
        final Button deleteBtn   = (Button) v.findViewById(R.id.changeset_service_delete);

        // Captured once from the first, freshly inflated row, before any change color is applied.
        // It is later used to undo green or red colors.
        if(defaultTextColor==null) {
            defaultTextColor = name.getCurrentTextColor();
        }

        name.setText(item.getServiceName(getContext()));
        // Recycled rows keep the styling of the service they showed before. Color, strike-through,
        // alpha and typeface are therefore all reset before this row's state is applied.
        name.setTextColor(defaultTextColor);
        name.setPaintFlags(name.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        name.setAlpha(1.0f);
        image.setAlpha(1.0f);
        name.setTypeface(null, Typeface.NORMAL);

        // A service already listed starts with only delete enabled. One not listed starts with
        // only add enabled and its name dimmed to half opacity.
        if(activity.initialValues.containsKey(item.serviceId)) { // service was already checked
            addBtn.setEnabled(false);
            addBtn.setAlpha(0.5f);
            deleteBtn.setEnabled(true);
            deleteBtn.setAlpha(1.0f);
        } else { // service is unchecked
            addBtn.setEnabled(true);
            addBtn.setAlpha(1.0f);
            deleteBtn.setEnabled(false);
            deleteBtn.setAlpha(0.5f);
            name.setAlpha(0.5f);
        }
        // set image
        String serviceImgName;
        Integer itemImgId;
        if(activity.app.isDarkThemeActive())
            serviceImgName = "service_"+item.serviceId+"_dark";
        else
            serviceImgName = "service_"+item.serviceId+"_light";
        // Drawable names are "service_<id>_dark" or "service_<id>_light" by theme. getIdentifier
        // returns 0 when none exists, and the icon is then hidden but keeps its space.
        itemImgId = activity.getResources().getIdentifier(serviceImgName, "drawable", "de.briremex.benzinpreisblitz");
        if(itemImgId>0) {
            image.setImageResource(itemImgId);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.INVISIBLE);
        }

        // show changes to user
        for (String keyName : activity.changes.keySet()) {
            String value = activity.changes.get(keyName);
            // Only the entry for this row's key applies. A pending change overrides the initial
            // button state, and bold type marks the row as edited.
            if (!keyName.equals("service_" + item.serviceId))
                continue;
            if (value.equals("1")) { // -> added service -> green
                name.setTextColor(ContextCompat.getColor(activity, R.color.changeset_added_color));
                addBtn.setEnabled(false);
                addBtn.setAlpha(0.5f);
                deleteBtn.setAlpha(1.0f);
                deleteBtn.setEnabled(true);
                name.setAlpha(1.0f);
            } else if (value.equals("0")) { // -> deleted service -> red
                name.setTextColor(ContextCompat.getColor(activity, R.color.changeset_deleted_color));
                name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                deleteBtn.setEnabled(false);
                addBtn.setEnabled(true);
                addBtn.setAlpha(1.0f);
                deleteBtn.setAlpha(0.5f);
            }
            name.setTypeface(null, Typeface.BOLD);
        }

        // Listeners are set again on every bind so a recycled row's buttons act on this item. For
        // example, if service 5 is initially listed, tapping delete puts service_5=0, and tapping
        // add then removes that change and restores the default color.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a service that was initially listed can only undo a pending delete, so
                // the change is dropped rather than recorded.
                if(activity.initialValues.containsKey(item.serviceId)) { // service already added and user removes added flag
                    name.setTextColor(defaultTextColor);
                    activity.removeChange("service_" + item.serviceId);
                } else {
                    name.setTextColor(ContextCompat.getColor(activity, R.color.changeset_added_color));
                    name.setAlpha(1.0f);
                    activity.putChange("service_" + item.serviceId, "1");
                }
                name.setPaintFlags(name.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));

                addBtn.setEnabled(false);
                addBtn.setAlpha(0.5f);
                deleteBtn.setAlpha(1.0f);
                deleteBtn.setEnabled(true);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting an initially listed service records "0". Deleting one that wasn't
                // listed undoes a pending add and dims the name again.
                if(activity.initialValues.containsKey(item.serviceId)) { // service already added and user adds deleted flag
                    name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    name.setTextColor(ContextCompat.getColor(activity, R.color.changeset_deleted_color));
                    activity.putChange("service_" + item.serviceId, "0");
                } else {
                    name.setPaintFlags(name.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                    name.setTextColor(defaultTextColor);
                    name.setAlpha(0.5f);
                    activity.removeChange("service_" + item.serviceId);
                }

                deleteBtn.setEnabled(false);
                addBtn.setEnabled(true);
                addBtn.setAlpha(1.0f);
                deleteBtn.setAlpha(0.5f);
            }
        });

        return v;
    }
}
