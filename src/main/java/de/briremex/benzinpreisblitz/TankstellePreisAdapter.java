/*
 * Fills the read-only price list rows: fuel name, price in two parts, time text and a source icon
 * chosen by quelle_id. Rows are reused through convertView, so texts, alphas and icon visibility
 * are all set again on each call.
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

public class TankstellePreisAdapter extends ArrayAdapter<TankstellePreis> {
	private Context context;
	private App app;

	public TankstellePreisAdapter(Context context, ArrayList<TankstellePreis> tankpreise, App app) {
		super(context, R.layout.list_item_detail_preis, tankpreise);
		this.context = context;
		this.app = app;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TankstellePreis tankpreis = getItem(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_detail_preis, null);

		}
		
		TextView sorte = (TextView) convertView.findViewById(R.id.sorte);
		TextView preis_1 = (TextView) convertView.findViewById(R.id.preis_1);
		TextView preis_2 = (TextView) convertView.findViewById(R.id.preis_2);
		TextView zeit = (TextView) convertView.findViewById(R.id.zeit);

		ImageView quelle = (ImageView) convertView.findViewById(R.id.quelle);

		// getSorte looks the fuel name up in resources on every bind, without caching.
		sorte.setText(tankpreis.getSorte(context));
		preis_1.setText(tankpreis.preis_1);
		preis_2.setText(tankpreis.preis_2);

		zeit.setText(tankpreis.preis_ch);
		// Undoes the dimming a reused row may carry from a zero-price item.
		preis_1.setAlpha((float) 1);
		preis_2.setAlpha((float) 1);
		zeit.setAlpha((float) 1);

		// A price of 0 is shown as no known price: the digits are dimmed and the time text is
		// replaced by update_unknown.
		if(tankpreis.preis == 0) {
			preis_1.setAlpha((float) 0.5);
			preis_2.setAlpha((float) 0.5);
			zeit.setText(context.getString(R.string.update_unknown));
		}

		quelle.setVisibility(View.VISIBLE);
		// Ids 3, 4 and 14 share the theme-matched people icon. Any id not listed hides the icon
		// with INVISIBLE, which keeps its space in the row.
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
