/*
 * Builds one row per fuel price in the change set screen. Each row shows the current price as
 * drawn by the Station renderer, its age or closed note, any pending new value from
 * ChangesetActivity.changes, and a button that opens PriceEditDialog. Because rows are recycled,
 * getView resets the alpha, strike-through and visibility before it applies the state of each
 * price.
 */
package de.briremex.benzinpreisblitz;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

public class ChangesetPriceAdapter extends ArrayAdapter {
	private static final String TAG = ChangesetPriceAdapter.class.getSimpleName();
	private ChangesetActivity activity;
	/**
	 * These views are reassigned on every getView call, so they always point at the row bound most
	 * recently.
	 */
	private TextView price1View, price2View, zeit, oos, currency;
	private Station renderer;
	private App app;

    public ChangesetPriceAdapter(Context context, ArrayList items, Station renderer, App app) {
		super(context, R.layout.list_item_detail_preis, items);
		this.activity = (ChangesetActivity) context;
		this.app      = app;
        this.renderer = renderer;
	}

    /**
     * Acts on whichever row getView bound last, so it is only meaningful during or right after
     * binding that row.
     */
    public void dimPrices() {
        price1View.setAlpha(0.5f);
        price2View.setAlpha(0.5f);
        zeit.setAlpha(0.5f);
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FuelPrice price = (FuelPrice) this.getItem(position);
		View v = convertView;

		if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
	            v = vi.inflate(R.layout.list_item_changeset_prices, null);
		}

		TextView sorte   = v.findViewById(R.id.sorte);
        price1View = v.findViewById(R.id.preis_1);
        price2View = v.findViewById(R.id.preis_2);
        currency        = v.findViewById(R.id.currency);
        zeit  = v.findViewById(R.id.zeit);
		oos  = v.findViewById(R.id.oos);
		Button edit = v.findViewById(R.id.changeset_price_edit_button);
		TextView preis_new = v.findViewById(R.id.preis_new);
		ImageView quelle = v.findViewById(R.id.quelle);

		sorte.setText(price.getFuelTypeLabel(activity));
        currency.setVisibility(View.VISIBLE);
        price2View.setVisibility(View.VISIBLE);
        // Lets the shared Station code fill in both price parts and the currency, using the app
        // preferences.
        renderer.updatePriceViews(
                price1View,
                price2View,
                currency,
                price,
                app.preferences,
		        0,
			    0,
			    true
        );
		zeit.setText(price.ageText);
        // Clears a strike-through that a recycled row may still carry from a closed price.
        price1View.setPaintFlags(
                price1View.getPaintFlags()
		 		& ~Paint.STRIKE_THRU_TEXT_FLAG );
		zeit.setVisibility(View.VISIBLE);
        price1View.setAlpha(1f);
        price2View.setAlpha(1f);
        zeit.setAlpha(1f);
        oos.setVisibility(View.GONE);
        // A non-empty closed note is shown in the oos view instead of the time, and the price is struck
        // through and dimmed.
        if(!price.closedNote.isEmpty()){
    		dimPrices();
            price1View.setPaintFlags(
					price1View.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG );
			zeit.setVisibility(View.GONE);
            oos.setText(price.closedNote);
            oos.setVisibility(View.VISIBLE);
        }
        // A zero price is checked first and shows as unknown, so the status colours apply only to
        // prices that are set. Status 1 and 2 colour the time background, and in dark theme they
        // also switch the text to the dark-theme primary colour. Status 3 dims the row and shows
        // the too-old text.
        if (price.priceEur == 0d) {
    		price1View.setAlpha(0.5f);
    		price2View.setAlpha(0.5f);
    		zeit.setAlpha(0.5f);
    		zeit.setText(activity.getString(R.string.update_unknown));
        } else if (price.status == 1) {
                  zeit.setBackgroundColor(
                          activity.getResources().getColor(R.color.icon_above_median_amber_700));
                  if (app.isDarkThemeActive()) {
                      zeit.setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark));
                  }
        } else if (price.status == 2) {
                  zeit.setBackgroundColor(
                          activity.getResources().getColor(R.color.icon_expensive_deep_orange_700));
                  if (app.isDarkThemeActive()) {
                      zeit.setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark));
                  }
        } else if (price.status == 3) {
                  dimPrices();
                  zeit.setText(activity.getString(R.string.update_too_old));
        }

		// Looks for a pending change under the key "preis_<fuelType>". Values use a decimal comma,
		// so "1.799" shows as "1,799". The words del, soldout, outofservice and pumpremoved are
		// shown as dashes or as the matching not-available text.
		Set<String> keySet = activity.changes.keySet();
		// Cleared first, so a recycled row shows no new value unless this price has a change.
		preis_new.setText("");
		preis_new.setVisibility(View.GONE);
		for(String key: keySet){
			AppUtils.log(TAG, "key "+key+" value "+ activity.changes.get(key));
			if (!key.equals("preis_"+price.fuelType)) continue;
			preis_new.setVisibility(View.VISIBLE);
            String text = activity.changes.get(key).replace(".", ",");
			// special handling for removal
            if (text.equals("del")) {
                preis_new.setText("-----");
            } else if (text.equals("soldout")) {
                preis_new.setText(activity.getString(R.string.fuel_notavailable_soldout));
            } else if (text.equals("outofservice")) {
                preis_new.setText(activity.getString(R.string.fuel_notavailable_outofservice));
            } else if (text.equals("pumpremoved")) {
                preis_new.setText(activity.getString(R.string.fuel_notavailable_pumpremoved));
            } else {
                preis_new.setText(text);
            }
		}

		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  FragmentManager fm = activity.getFragmentManager();
			  PriceEditDialog priceEditDialog = new PriceEditDialog();
			  Bundle args = new Bundle();
			  // The dialog reads the fuel type and the station id from these argument keys.
			  args.putInt("fuel_id", price.fuelType);
			  args.putInt("tanke_id", price.stationId);
			  priceEditDialog.setArguments(args);
			  priceEditDialog.show(fm, "fragment_edit_name");
			}
	    });
		// Source 1 gets a warning icon on the edit button in the theme's variant. Other sources
		// have the icon removed, since a recycled button may still hold one.
		if (price.source == 1) {
            if (app.isDarkThemeActive()) {
                edit.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_action_warning_dark, 0, 0, 0);
            } else {
                edit.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_action_warning_light, 0, 0, 0);
            }
		} else {
            edit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
        Integer icon = price.getSourceIcon(app, false);
        if (icon != null) {
            quelle.setImageResource(icon);
            quelle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned when there
            // is no source icon.
            quelle.setVisibility(View.INVISIBLE);
        }

        return v;
	}
}
