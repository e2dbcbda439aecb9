/*
 * Provides one list row per fuel id string. Each row shows the fuel's name, a checkbox that is
 * checked when the activity's change_list holds "preis_<id>", and that price with a comma. Ticking
 * or unticking the box adds or deletes the entry. Tapping the price opens
 * NewStationPriceDialogFragment for that fuel.
 */
package de.briremex.benzinpreisblitz;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class NewStationPricesAdapter extends ArrayAdapter<String>{
	private static final String TAG = NewStationPricesAdapter.class.getSimpleName();
	private TextView preis, sorte;
	private CheckBox checkbox;
	private NewStationActivity context;
	Boolean found;

	public NewStationPricesAdapter(Context context, ArrayList<String> list) {
		super(context, R.layout.list_item_newstation_preis, list);
		this.context = (NewStationActivity) context;

	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String sorte_id = getItem(position);
		Utility.logd(TAG, "sorte_id: " + sorte_id);
		// Items must be numeric ids, or parseInt throws here.
		int sorte_id_int = Integer.parseInt(sorte_id);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_newstation_preis, null);
		}
		checkbox= (CheckBox) convertView.findViewById(R.id.checkbox);
		sorte= (TextView) convertView.findViewById(R.id.sorte);
		preis= (TextView) convertView.findViewById(R.id.preis);
		
		sorte.setText(AppBase.getSorte(context,sorte_id_int));
		// Recycled rows keep the previous row's text and check state, so both are reset before the
		// lookup.
		preis.setText("");
		checkbox.setChecked(false);
		found = false;
		// The scan wants an exact key match; the first hit shows the stored price with a comma and
		// checks the box.
		for (String key : context.change_list.keySet()) {
			if (key.equals("preis_"+sorte_id)) {
				found = true;
				Utility.logd(TAG, "key " + key + " value " + context.change_list.get(key));
				preis.setText(context.change_list.get(key).replace(".", ","));
				checkbox.setChecked(true);
				break;
			}
		}
		// the fields are overwritten for every row, so the listener keeps this row's state
		final TextView row_preis = preis;
		
		checkbox.setOnClickListener(
		        new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	// Checking a fuel adds an empty entry, where "" marks no price.
		            	// Unchecking removes the entry and clears the shown price.
		            	if (((CheckBox) v).isChecked()) {
		            		context.addChange("preis_"+sorte_id, "");
		            	} else {
		            		row_preis.setText("");
		            		context.delChange("preis_"+sorte_id);
		            	}
		            }
		        }
		    );
		
		preis.setOnClickListener(
		        new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	FragmentManager fm = context.getFragmentManager();
						DialogFragment EditFuelFragment = new NewStationPriceDialogFragment();
						Bundle bundle = new Bundle();
						Utility.logd(TAG, "open_price_dialog "+ sorte_id);
			    		// The dialog reads this "fuel_id" argument in its onCreateView to choose
			    		// the fuel and its stored price.
			    		bundle.putInt("fuel_id", Integer.parseInt(sorte_id));
			    		EditFuelFragment.setArguments(bundle);
						EditFuelFragment.show(fm, "fragment_edit_name"); 
		            }
		        }
		    );
		
		return convertView;
	}

}
