package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The price rows of the detail page: fuel, price (drawn by the station), age and source icon.
 */
public class PriceListAdapter extends ArrayAdapter<FuelPrice> {
	private final Context context;
	private final Station station;
	private final App app;

	public PriceListAdapter(Context context, ArrayList<FuelPrice> prices, Station station, App app) {
		super(context, R.layout.list_item_detail_preis, prices);
		this.context = context;
		this.station = station;
		this.app = app;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FuelPrice price = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_detail_preis, null);
		}
		TextView sorte = (TextView) convertView.findViewById(R.id.sorte);
		TextView preis_1 = (TextView) convertView.findViewById(R.id.preis_1);
		TextView preis_2 = (TextView) convertView.findViewById(R.id.preis_2);
		TextView currency = (TextView) convertView.findViewById(R.id.currency);
		TextView zeit = (TextView) convertView.findViewById(R.id.zeit);
		ImageView quelle = (ImageView) convertView.findViewById(R.id.quelle);

		sorte.setText(price.getFuelTypeLabel(context));
		zeit.setText(price.ageText);
		preis_1.setAlpha(1f);
		preis_2.setAlpha(1f);
		zeit.setAlpha(1f);
		// Rows are recycled, so the price views are reset before the station draws the price.
		currency.setVisibility(View.VISIBLE);
		preis_2.setVisibility(View.VISIBLE);
		if (price.priceEur == 0 || price.status == 3) {
			preis_1.setText("-,--");
			preis_2.setText("");
			preis_1.setAlpha(0.5f);
			preis_2.setAlpha(0.5f);
			zeit.setText(context.getString(price.priceEur == 0 ? R.string.update_unknown : R.string.update_too_old));
		} else {
			station.updatePriceViews(preis_1, preis_2, currency, price, app.preferences, 0, 0, false);
		}
		Integer icon = price.getSourceIcon(app, false);
		if (icon != null) {
			quelle.setImageResource(icon);
			quelle.setVisibility(View.VISIBLE);
		} else {
			quelle.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
