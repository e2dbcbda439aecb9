/*
 * Fills changeset price rows with the current price, laid out as in the read-only list, plus any
 * new price queued under preis_<sorte> in the ChangesetActivity's change_list. Each row's edit
 * button opens ChangesetPriceDialogFragment for that fuel and station. Rows sourced from quelle_id
 * 1 get a warning icon on that button.
 */
package de.briremex.benzinpreisblitz;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TankstellePreisAdapterChangeSet extends ArrayAdapter<TankstellePreis> {
	private ChangesetActivity context;
	private App app;

	public TankstellePreisAdapterChangeSet(Context context, ArrayList<TankstellePreis> tankpreise, App app) {
		super(context, R.layout.list_item_detail_preis, tankpreise);
		// The cast ties this adapter to ChangesetActivity, whose change_list and fragment manager
		// it uses.
		this.context = (ChangesetActivity) context;
		this.app = app;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TankstellePreis tankpreis = getItem(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_changeset_prices, null);
		}
		
		TextView sorte = (TextView) convertView.findViewById(R.id.sorte);
		TextView preis_1 = (TextView) convertView.findViewById(R.id.preis_1);
		TextView preis_2 = (TextView) convertView.findViewById(R.id.preis_2);
		TextView zeit = (TextView) convertView.findViewById(R.id.zeit);
		Button edit_button = (Button) convertView.findViewById(R.id.changeset_price_edit_button);
		TextView preis_1_new = (TextView) convertView.findViewById(R.id.preis_1_new);
		TextView preis_2_new = (TextView) convertView.findViewById(R.id.preis_2_new);

		ImageView quelle = (ImageView) convertView.findViewById(R.id.quelle);

		sorte.setText(tankpreis.getSorte(context));
		preis_1.setText(tankpreis.preis_1);
		preis_2.setText(tankpreis.preis_2);
		zeit.setText(tankpreis.preis_ch);
		
		// A zero price means none is known, so it is dimmed and update_unknown is shown. Otherwise
		// full alpha is restored for a reused row.
		if(tankpreis.preis == 0) {
			preis_1.setAlpha((float) 0.5);
			preis_2.setAlpha((float) 0.5);
			zeit.setText(context.getString(R.string.update_unknown));
		} else {
			preis_1.setAlpha((float) 1.0);
			preis_2.setAlpha((float) 1.0);
		}
		
		// Cleared first so a reused row does not show another fuel's queued price.
		preis_1_new.setText("");
		preis_2_new.setText("");
		for(String price_fuel_name : context.change_list.keySet()) {
			
			if(price_fuel_name.equals("preis_" + tankpreis.sorte)) {
				preis_1_new.setVisibility(View.VISIBLE);
				preis_2_new.setVisibility(View.VISIBLE);
				
				String price = context.change_list.get(price_fuel_name);
				// The stored value uses a dot and is shown with a comma. The value del has no dot
				// and is shown as dashes.
				price = price.replace(".", ",");
				
				if (price.equals("del")) {
					preis_1_new.setText("-----");
					preis_2_new.setText("");
				} else {
					// Split after four characters to match preis_1/preis_2. For example, 1.759
					// becomes 1,759, shown as 1,75 and 9, so the value must have at least four
					// characters.
					String price_1 = price.substring(0, 4);
					String price_2 = price.substring(4);

					preis_1_new.setText(price_1);
					preis_2_new.setText(price_2);
				}
			}
		}

		edit_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The dialog receives fuel_id from sorte, and tanke_id, the two keys that identify
				// this price.
				FragmentManager fm = context.getFragmentManager();
				DialogFragment changeset_edit_price_dialog = new ChangesetPriceDialogFragment();
		        Bundle args = new Bundle();
		        args.putInt("fuel_id", tankpreis.sorte);
		        args.putInt("tanke_id", tankpreis.tanke_id);
		        changeset_edit_price_dialog.setArguments(args);
				changeset_edit_price_dialog.show(fm, "fragment_edit_name");

			}
		});
		
		// quelle_id 1 puts a theme-matched warning icon on the edit button. Other sources clear
		// it, which a reused row needs.
		if (tankpreis.quelle_id == 1) {
			if (app.dark_theme_active()) {
				edit_button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_dark, 0, 0, 0);
			} else {
				edit_button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_warning_light, 0, 0, 0);
			}
		} else {
			edit_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		// Same source-icon mapping as the read-only price list; unlisted ids hide the icon but
		// keep its space.
		quelle.setVisibility(View.VISIBLE);
		if(tankpreis.quelle_id == 1) {
			quelle.setImageResource(R.drawable.quelle_de);
		}
		else if(tankpreis.quelle_id == 2) {
			quelle.setImageResource(R.drawable.quelle_at);
		}
		else if(tankpreis.quelle_id == 8) {
			quelle.setImageResource(R.drawable.quelle_fr);
		}
		else if(tankpreis.quelle_id == 9) {
			quelle.setImageResource(R.drawable.quelle_es);
		}
		else if(tankpreis.quelle_id == 10) {
			quelle.setImageResource(R.drawable.quelle_it);
		}
		else if(tankpreis.quelle_id == 11) {
			quelle.setImageResource(R.drawable.quelle_pt);
		}
		else if(tankpreis.quelle_id == 14 || tankpreis.quelle_id == 4 || tankpreis.quelle_id == 3) {
			if(app.dark_theme_active()) {
				quelle.setImageResource(R.drawable.ic_action_people_dark);
			} else {
				quelle.setImageResource(R.drawable.ic_action_people_light);
			}
		}
		else if(tankpreis.quelle_id == 16) {
			quelle.setImageResource(R.drawable.quelle_blitz);
		}
		else if(tankpreis.quelle_id == 18) {
			quelle.setImageResource(R.drawable.quelle_lu);
		}
		else {
			quelle.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
