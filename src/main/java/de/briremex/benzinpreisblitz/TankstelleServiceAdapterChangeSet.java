/*
 * Binds each service to a changeset list row and lets the user queue adding or removing it. The
 * base state comes from services_found_map, and a pending service_<id> entry in the activity's
 * change_list overrides it. Clicks call addChange or delChange on the shared ChangesetActivity and
 * restyle the row directly, keeping both in step.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class TankstelleServiceAdapterChangeSet extends ArrayAdapter<TankstelleService> {
	/**
	 * Read from the first, freshly inflated row before any recolouring, and used to restore the
	 * normal name colour.
	 */
	private Integer default_text_color;
	private ChangesetActivity changeset;

	public TankstelleServiceAdapterChangeSet(Context context, ArrayList<TankstelleService> services) {
		super(context, R.layout.list_item_changeset_service, services);

		// Only a ChangesetActivity context works here, since its maps and change methods are used
		// directly.
		changeset = (ChangesetActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TankstelleService tankstelleservice = getItem(position);
		View list_view;

		if (convertView == null) {
			list_view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_changeset_service, null);
		} else {
			list_view = convertView;

		}

		final ImageView img = (ImageView) list_view.findViewById(R.id.changeset_service_img);
		final TextView name = (TextView) list_view.findViewById(R.id.changeset_service_name);
		final Button add_button = (Button) list_view.findViewById(R.id.changeset_service_add);
		final Button delete_button = (Button) list_view.findViewById(R.id.changeset_service_delete);

		if (default_text_color == null) {
			default_text_color = name.getCurrentTextColor();
		}

		// All styling is reset first because recycled rows keep the look of the service they
		// showed before.
		name.setText(tankstelleservice.getName(getContext()));
		name.setTextColor(default_text_color);
		name.setPaintFlags(name.getPaintFlags() & ~ Paint.STRIKE_THRU_TEXT_FLAG);
		name.setAlpha((float) 1);
		img.setAlpha((float) 1);
		name.setTypeface(null, Typeface.NORMAL);
		
		// Services the station already offers can only be removed. Missing ones can only be added
		// and show a dimmed name.
		if (changeset.services_found_map.containsKey(tankstelleservice.id)) {
			add_button.setEnabled(false);
			add_button.setAlpha((float) 0.5);
			delete_button.setEnabled(true);
			delete_button.setAlpha((float) 1);

		} else {
			add_button.setEnabled(true);
			add_button.setAlpha((float) 1);
			delete_button.setEnabled(false);
			delete_button.setAlpha((float) 0.5);
			name.setAlpha((float) 0.5);
		}

		Integer img_id = 0;

		// Only the icon for the current theme is looked up, with no fallback to the other.
		// getIdentifier returns 0 when it is absent, which hides the icon.
		if(changeset.app.dark_theme_active()) {
			img_id = changeset.getResources().getIdentifier("service_" + tankstelleservice.id + "_dark", "drawable", "de.briremex.benzinpreisblitz");
		}
		else {
			img_id = changeset.getResources().getIdentifier("service_" + tankstelleservice.id + "_light", "drawable", "de.briremex.benzinpreisblitz");
		}
		
		if(img_id > 0) {
			img.setImageResource(img_id);
			img.setVisibility(View.VISIBLE);
		}
		else {
			img.setVisibility(View.INVISIBLE);
		}

		// A queued service_<id> entry overrides the base state: 1 shows an add in the added
		// colour, and 0 a struck-through removal, both in bold. Keys are unique, so at most one
		// entry matches.
		for(String key :changeset.change_list.keySet()) {
			String event = changeset.change_list.get(key);

			if(key.equals("service_" + tankstelleservice.id)) {
				if(event.equals("1")) {
					name.setTextColor(ContextCompat.getColor(changeset, R.color.changeset_added_color));
					add_button.setEnabled(false);
					add_button.setAlpha((float) 0.5);
					delete_button.setAlpha((float) 1);
					delete_button.setEnabled(true);
					name.setAlpha((float) 1);

				} else if (event.equals("0")) {
					name.setTextColor(ContextCompat.getColor(changeset, R.color.changeset_deleted_color));
					name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					delete_button.setEnabled(false);
					add_button.setEnabled(true);
					add_button.setAlpha((float) 1);
					delete_button.setAlpha((float) 0.5);
				}

				name.setTypeface(null, Typeface.BOLD);
			}
		} 

		add_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Adding an offered service cancels its queued removal via delChange, while adding
				// a missing one queues 1. Either way the name ends unstruck and only delete stays
				// active.
				if(changeset.services_found_map.containsKey(tankstelleservice.id)) {
					name.setTextColor(default_text_color);
					changeset.delChange("service_" + tankstelleservice.id);

				} else {
					name.setTextColor(ContextCompat.getColor(changeset, R.color.changeset_added_color));
					name.setAlpha((float) 1);
					changeset.addChange("service_" + tankstelleservice.id, "1");

				}
				name.setPaintFlags(name.getPaintFlags() & ~ Paint.STRIKE_THRU_TEXT_FLAG);
				add_button.setEnabled(false);
				add_button.setAlpha((float) 0.5);
				delete_button.setAlpha((float) 1);
				delete_button.setEnabled(true);

			}
		});

		delete_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Deleting an offered service queues 0, while deleting a missing one cancels its
				// queued add and dims the name again. Afterwards only add stays active.
				if(changeset.services_found_map.containsKey(tankstelleservice.id)) {
					name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					name.setTextColor(ContextCompat.getColor(changeset, R.color.changeset_deleted_color));
					changeset.addChange("service_" + tankstelleservice.id, "0");

				} else {
					name.setPaintFlags(name.getPaintFlags() & ~ Paint.STRIKE_THRU_TEXT_FLAG);
					name.setTextColor(default_text_color);
					name.setAlpha((float) 0.5);
					changeset.delChange("service_" + tankstelleservice.id);
				}
				delete_button.setEnabled(false);
				add_button.setEnabled(true);
				add_button.setAlpha((float) 1);
				delete_button.setAlpha((float) 0.5);

			}
		});

		return list_view;

	}
}
