/*
 * Lists the fuel types for a new station, each with a checkbox and a price field. A row is ticked
 * and shows its price when NewStationActivity.fields holds the key "preis_<fuelId>". Toggling the
 * checkbox adds or removes that change in the activity, and tapping the price opens
 * NewStationPriceDialogFragment for the fuel type.
 */
package de.briremex.benzinpreisblitz;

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
import java.util.Set;

public class NewStationPriceAdapter extends ArrayAdapter {
	private static final String TAG = NewStationPriceAdapter.class.getSimpleName();
	static String getLogTag() {return TAG;}
	private NewStationActivity activity;
	/**
	 * These views and hasPrice are reassigned on every getView call and refer only to the row
	 * bound last.
	 */
	private TextView sortText;
	private TextView priceText;
    private CheckBox checkBox;
	Boolean hasPrice;
	
	public NewStationPriceAdapter(Context context, ArrayList objects) {
		super(context, R.layout.list_item_newstation_preis, objects);
		this.activity = (NewStationActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String fuelId = (String) this.getItem(position);
		AppUtils.log(TAG, "sorte_id: "+fuelId);
		View v = convertView;
		
		if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.list_item_newstation_preis, null);
		}
        checkBox = v.findViewById(R.id.checkbox);
        sortText = v.findViewById(R.id.sorte);
        priceText = v.findViewById(R.id.preis);
		sortText.setText(App.getFuelName(activity, Integer.valueOf(fuelId)));
		// Reset before the lookup, because a recycled row may still show the state of another
		// fuel.
		priceText.setText("");
        checkBox.setChecked(false);
		hasPrice = false;
		Set<String> keySet = activity.fields.keySet();
		for(String key: keySet){
			if (!key.equals("preis_"+fuelId)) continue;
			hasPrice = true;
   			 AppUtils.log(TAG, "key "+key+" value "+ activity.fields.get(key));
            // Values are stored with a decimal point and shown with a comma: "1.659" shows as
            // "1,659". The loop stops at the first matching key.
            priceText.setText(activity.fields.get(key).replace(".", ","));
            checkBox.setChecked(true);
            break;
		}

		// per-row state for the listener
		final TextView rowPriceText = priceText;
	    checkBox.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// A row ticked by this click registers an empty price change. A row unticked by this
				// click clears its shown text and drops the change.
				if (((CheckBox) view).isChecked()){
					activity.addChange("preis_"+fuelId, "");
				} else {
					rowPriceText.setText("");
					activity.removeChange("preis_"+fuelId);
				}
			}
		});

        priceText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              FragmentManager fm = activity.getFragmentManager();
              NewStationPriceDialogFragment priceDialog = new NewStationPriceDialogFragment();
              Bundle args = new Bundle();
              AppUtils.log(NewStationPriceAdapter.getLogTag(), "open_price_dialog "+ fuelId);
              // The adapter items are numeric strings, parsed here into the int the dialog
              // expects.
              args.putInt("fuel_id", Integer.parseInt(fuelId));
              priceDialog.setArguments(args);
              priceDialog.show(fm, "fragment_edit_name");
            }

          });
        return v;
	}
}
