/*
 * Builds the rows of the payment-method list in ChangesetActivity, each with an icon, a name and
 * add/delete buttons. A row's starting state comes from activity.pendingValues, the methods the
 * station already has. activity.changes then overrides it with pending edits keyed "bezahl_<id>"
 * with value "1" (added) or "0" (removed). Button clicks write those edits through
 * putChange/removeChange and restyle only the clicked row directly. The constructor casts its
 * context, so it must be a ChangesetActivity.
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

public class PaymentMethodAdapter extends ArrayAdapter {
    private ChangesetActivity activity;
    /**
     * Captured from the first bound row so that recycled rows can be reset after being recolored.
     */
    private Integer defaultColor;

    public PaymentMethodAdapter(Context context, ArrayList resources) {
        super(context, R.layout.list_item_changeset_paymethod, resources);
        this.activity = (ChangesetActivity)context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PaymentMethod paymentMethod = (PaymentMethod) getItem(position);

        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.list_item_changeset_paymethod, null);
        }

        ImageView img = (ImageView)view.findViewById(R.id.changeset_paymethod_img);
        final TextView txtName = (TextView)view.findViewById(R.id.changeset_paymethod_name);
        final Button addBtn = (Button)view.findViewById(R.id.changeset_paymethod_add);
        final Button deleteBtn = (Button)view.findViewById(R.id.changeset_paymethod_delete);

        if (defaultColor == null){
            defaultColor = txtName.getCurrentTextColor();
        }

        // Every style is reset first, because a recycled view may still carry the strike-through,
        // bold, color or alpha of another method.
        txtName.setText(paymentMethod.getLocalizedName(getContext()));
        txtName.setTextColor(defaultColor);
        txtName.setPaintFlags( txtName.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        txtName.setTypeface(null, Typeface.NORMAL);
        txtName.setAlpha(1.0f);
        img.setAlpha(1.0f);

        // Check pendingValues for paymethod
        if (activity.pendingValues.containsKey(paymentMethod.paymentId)){
            // Payment method already set
            addBtn.setEnabled(false);
            // Base state: an already-set method can only be deleted; an unset one can only be
            // added, and its name is dimmed.
            addBtn.setAlpha(0.5f);
            deleteBtn.setEnabled(true);
            deleteBtn.setAlpha(1.0f);
        } else {
            // Nothing selected
            addBtn.setEnabled(true);
            addBtn.setAlpha(1.0f);
            deleteBtn.setAlpha(0.5f);
            deleteBtn.setEnabled(false);
            txtName.setAlpha(0.5f);
        }

        // In dark theme it tries "pay_<id>_dark" first. When that is missing (getIdentifier gives
        // 0), or in light theme, it uses "pay_<id>_light". If neither exists, the image is made
        // INVISIBLE, which keeps its space in the layout.
        Integer imgResource = 0;
        if (activity.app.isDarkThemeActive()) {
            imgResource = activity.getResources().getIdentifier("pay_" + paymentMethod.paymentId+"_dark", "drawable", "de.briremex.benzinpreisblitz");
        }

        // light mode, or no dark resource found
        if (imgResource == 0){
            imgResource = activity.getResources().getIdentifier("pay_" + paymentMethod.paymentId+"_light", "drawable", "de.briremex.benzinpreisblitz");
        }

        if (imgResource > 0) {
            img.setImageResource(imgResource);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.INVISIBLE);
        }

        // Changed values
        ArrayList<String> allKeys = new ArrayList<String>(activity.changes.keySet());
        // Loop through keys
        for (String key : allKeys)
        {
            String value = activity.changes.get(key);
            // bezahl_123=1/0
            if(key.equals("bezahl_" + paymentMethod.paymentId)){
                if (value.equals("1")){
                    txtName.setTextColor(ContextCompat.getColor(activity, R.color.changeset_added_color));
                    // disable add button if currently selected
                    addBtn.setEnabled(false);
                    addBtn.setAlpha(0.5f);
                    deleteBtn.setAlpha(1.0f);
                    deleteBtn.setEnabled(true);
                    txtName.setAlpha(1.0f);
                } else if (value.equals("0")){
                    txtName.setTextColor(ContextCompat.getColor(activity, R.color.changeset_deleted_color));
                    txtName.setPaintFlags(txtName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    deleteBtn.setEnabled(false);
                    addBtn.setEnabled(true);
                    addBtn.setAlpha(1.0f);
                    deleteBtn.setAlpha(0.5f);
                }
                txtName.setTypeface(null, Typeface.BOLD);
            }
        }

        // For a method that is already set, add is enabled only after a deletion was marked, so
        // the click undoes it by removing the change. Otherwise the click records an addition.
        // Either way, the row ends in the "present" button state.
        addBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (activity.pendingValues.containsKey(paymentMethod.paymentId)) {
                    txtName.setTextColor(defaultColor);
                    activity.removeChange("bezahl_" + paymentMethod.paymentId);
                } else {
                    txtName.setTextColor(ContextCompat.getColor(activity, R.color.changeset_added_color));
                    txtName.setAlpha(1.0f);
                    activity.putChange("bezahl_" + paymentMethod.paymentId, "1");
                }
                txtName.setPaintFlags(txtName.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                addBtn.setEnabled(false);
                addBtn.setAlpha(0.5f);
                deleteBtn.setAlpha(1.0f);
                deleteBtn.setEnabled(true);
            }
        });

        // For an already-set method, the click marks it for removal with "0". Otherwise it undoes
        // a pending addition by dropping the change and dimming the name again.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (activity.pendingValues.containsKey(paymentMethod.paymentId)) {
                    txtName.setPaintFlags(txtName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    txtName.setTextColor(ContextCompat.getColor(activity, R.color.changeset_deleted_color));
                    activity.putChange("bezahl_" + paymentMethod.paymentId, "0");
                } else {
                    txtName.setPaintFlags(txtName.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                    txtName.setTextColor(defaultColor);
                    txtName.setAlpha(0.5f);
                    activity.removeChange("bezahl_" + paymentMethod.paymentId);
                }
                deleteBtn.setEnabled(false);
                addBtn.setEnabled(true);
                addBtn.setAlpha(1.0f);
                deleteBtn.setAlpha(0.5f);
            }
        });

        return view;
    }
}
