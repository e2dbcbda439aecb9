/*
 * Lets the user enter, change or mark for deletion the price of one fuel at one station, storing
 * the result as a pending change in the hosting ChangesetActivity under the key "preis_<fuel_id>".
 * onCreateView reads fuel_id and tanke_id from the arguments, looks up the station, and prefills
 * the field from a pending change if there is one, otherwise from the station's stored price. A
 * fuel_id of 0 means a new fuel, chosen from the spinner that initSpinner fills. OK, cancel and
 * delete all end by refreshing the activity's ViewPager through updateViewPager.
 */
package de.briremex.benzinpreisblitz;

import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ChangesetPriceDialogFragment extends DialogFragment {

	private TextView dialog_title, fuel_name, hint;
	/**
	 * 0 means "add a new fuel"; on OK it is replaced by the fuel id picked in the spinner.
	 */
	Integer fuel_id;

	Button dismiss, ok;
	Spinner sorte;
	/**
	 * price_old is the text shown in the field, using a comma as decimal separator; price_org
	 * keeps the station's stored price so OK can detect unchanged input.
	 */
	String price_old, price_org;
	private CheckBox delete;
	ChangesetActivity activity;
	Tankstelle tanke;
	Integer tanke_id;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		activity = (ChangesetActivity) getActivity();
		PreferenceManager.getDefaultSharedPreferences(getActivity());
		Bundle args = getArguments();
		if (args != null) {
			fuel_id = args.getInt("fuel_id");
			tanke_id = args.getInt("tanke_id");
			tanke = AppBase.get_tankstelle_by_id(tanke_id);
		}
		View view = inflater.inflate(R.layout.fragment_changeset_pricedialog, container);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dismiss = view.findViewById(R.id.changeset_fueldialog_cancel);
		dialog_title = view.findViewById(R.id.changeset_fueldialog_title);
		fuel_name = view.findViewById(R.id.changeset_fueldialog_fuelname);
		hint = view.findViewById(R.id.changeset_fueldialog_mtsk_hint);
		TextView currency = view.findViewById(R.id.changeset_fueldialog_price_currency);
		ok = view.findViewById(R.id.changeset_fueldialog_ok);
		delete = view.findViewById(R.id.changeset_fueldialog_delete);
		final EditText price = view.findViewById(R.id.changeset_fueldialog_price);
		final Button price_down = view.findViewById(R.id.changeset_fueldialog_price_down);
		final Button price_up = view.findViewById(R.id.changeset_fueldialog_price_up);
		sorte = view.findViewById(R.id.changeset_fueldialog_sortespinner);

		delete.setVisibility(View.GONE);

		if (fuel_id == 0) {
			dialog_title.setText(getString(R.string.changeset_fueldialog_title_new_fuel));
			fuel_name.setVisibility(View.GONE);
		} else {
			sorte.setVisibility(View.GONE);
			dialog_title.setText(getString(R.string.changeset_fueldialog_title_new_price));
			// The label is looked up by resource name, so a string "sorte_<id>" must exist for
			// every fuel id passed in.
			fuel_name.setText(getResources().getString(getResources().getIdentifier("sorte_" + fuel_id, "string", "de.briremex.benzinpreisblitz")));

		}

		// A stored price for this fuel enables the delete option; when its quelle_id is 1, delete
		// is hidden again and the complaint title and hint are shown instead.
		for (TankstellePreis e : tanke.preise) {
			if (e.sorte == fuel_id) {
				delete.setVisibility(View.VISIBLE);
				price_old = e.preis.toString().replace(".", ",");
				price_org = price_old;
				if (e.quelle_id == 1) {
					dialog_title.setText(getString(R.string.changeset_fueldialog_title_mtsk_complaint));
					delete.setVisibility(View.GONE);
					hint.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		// A pending change overrides the stored price; only the first space-separated token is
		// shown, e.g. "1.599 x" becomes "1,599", and a pending "del" shows as an empty field.
		if (activity.change_list.containsKey("preis_" + fuel_id)) {
			price_old = activity.change_list.get("preis_" + fuel_id).replace(".", ",").split(" ")[0];
			if (price_old.equals("del"))
				price_old = "";
		}
		price.setText(price_old);


		// With nothing to edit, the keyboard opens immediately.
		if (price_old == null || price_old.equals(""))
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ChangesetActivity activity = (ChangesetActivity) getActivity();
				// Cancel drops any pending change for this fuel, including one that existed before
				// the dialog opened.
				activity.delChange("preis_" + fuel_id);

				updateViewPager();
				dismiss();
			}
		});

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (delete.isChecked()) {
					ChangesetActivity activity = (ChangesetActivity) getActivity();
					activity.addChange("preis_" + fuel_id, "del");
					updateViewPager();
					dismiss();
				} else {
					ChangesetActivity activity = (ChangesetActivity) getActivity();
					String price_string = price.getText().toString().replace(",", ".");
					Boolean price_okay = false;
					BigDecimal bd_price_new = new BigDecimal("0");
					try {
						// Example: "1,5999" becomes "1.5999", is rounded to 1.600 and accepted
						// because 0 < 1.600 < 3; "0", "3" and text that does not parse leave
						// price_okay false and show the toast.
						bd_price_new = new BigDecimal(price_string);
						bd_price_new = bd_price_new.setScale(3, RoundingMode.HALF_UP);
						if ( BigDecimal.valueOf(0).compareTo(bd_price_new) < 0 && BigDecimal.valueOf(3).compareTo(bd_price_new) > 0 )
							price_okay = true;
					} catch ( NumberFormatException e ) {
					}

					if (price_okay) {
						// The pending change is cleared only once the input has been accepted.
						activity.delChange("preis_" + fuel_id);
						// The raw input is compared as text, so "1,599" against a stored 1.599
						// counts as unchanged and leaves no change behind, while "1,5990" is
						// recorded.
						if (!price_string.equals(price_org != null ? price_org.replace(",", ".") : "")) {
							if (fuel_id == 0) {
								// The spinner position indexes the same get_sorte_not_found array
								// that initSpinner used, so both must return the ids in the same
								// order.
								int sorte_selected_position = sorte.getSelectedItemPosition();
								int i = 0;
								String[] sorte_not_found = tanke.get_sorte_not_found();
								for (String s : sorte_not_found) {
									if (sorte_selected_position == i)
										fuel_id = Integer.parseInt(s);
									i = i + 1;
								}
							}
							// The stored value is the rounded decimal with a dot and three places,
							// e.g. "1.600".
							activity.addChange("preis_" + fuel_id, bd_price_new.toString());
						} else
							activity.delChange("preis_" + fuel_id);
						updateViewPager();
						dismiss();
					} else {
						Toast.makeText(getActivity(), R.string.changeset_fueldialog_price_invalid, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delete.isChecked()) {
					price.setEnabled(false);
					price_down.setEnabled(false);
					price_up.setEnabled(false);
				} else {
					price.setEnabled(true);
					price_down.setEnabled(true);
					price_up.setEnabled(true);
				}
			}
		});

		price.addTextChangedListener(new TextWatcher() {
			// Snapshot of the text before each edit, restored when an edit adds a second
			// separator.
			String oldprice_string;

			@Override
			public void onTextChanged(CharSequence s, int start,
			                          int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
			                              int count, int after) {
				oldprice_string = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String price_string = s.toString();
				int dots = price_string.length() - price_string.replace(".", "").length();
				int comma = s.toString().length() - s.toString().replace(",", "").length();
				// allow only a single decimal separator
				if (dots + comma > 1) {
					// Example: typing "." after "1,5" gives "1,5."; the text reverts to "1,5" and
					// the cursor goes to min(3, 3) = 3.
					int pos = price.getSelectionStart();
					price.setText(oldprice_string);
					price.setSelection(Math.min(pos - 1, oldprice_string.length()));
				}
			}
		});


		price_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String price_string = price.getText().toString().replace(",", ".");
				// Unparsable input falls back to 0.019, which steps down to 0.009; a valid price
				// only drops by 0.01 while it is above 0.010, e.g. 1.599 to 1.589.
				BigDecimal bd_price = new BigDecimal("0.019");
				try {
					bd_price = new BigDecimal(price_string);
				} catch (NumberFormatException e) {

				}
				bd_price = bd_price.setScale(3, RoundingMode.HALF_UP);
				if (bd_price.compareTo(BigDecimal.valueOf(0.01)) > 0)
					bd_price = bd_price.subtract(new BigDecimal("0.01"));

				price_string = bd_price.toString();
				price_string = price_string.replace(".", ",");
				price.setText(price_string);
			}
		});

		price_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String price_string = price.getText().toString().replace(",", ".");
				// Unparsable or empty input falls back to -0.001, so the first click gives 0.009.
				BigDecimal bd_price = new BigDecimal("-0.001");
				try {
					bd_price = new BigDecimal(price_string);
				} catch (NumberFormatException e) {

				}
				bd_price = bd_price.setScale(3, RoundingMode.HALF_UP);
				bd_price = bd_price.add(new BigDecimal("0.01"));

				price_string = bd_price.toString();
				price_string = price_string.replace(".", ",");
				price.setText(price_string);
			}
		});

		// The spinner is filled even when it is hidden for an existing fuel.
		initSpinner(tanke.getCountryIso2(), fuel_id);
		return view;
	}

	public void initSpinner(String country_code, Integer fuel) {

		// Each label prefers a string named "sorte_<id>_<brand>" with the brand lowercased and
		// trimmed.
		String[] sorte_not_found = tanke.get_sorte_not_found();
		List<String> list_sorte = new ArrayList<String>();
		for (String s : sorte_not_found) {
			// prefer a brand-specific fuel name, fall back to the generic one
			Integer res_id = getResources().getIdentifier("sorte_" + s + "_" + tanke.marke.toLowerCase().trim(), "string", "de.briremex.benzinpreisblitz");
			// getIdentifier returns 0 when no such resource exists, which triggers the generic
			// "sorte_<id>" lookup.
			if ( res_id == 0)
				res_id = getResources().getIdentifier("sorte_" + s, "string", "de.briremex.benzinpreisblitz");

			list_sorte.add(getResources().getString(res_id));
		}
		String[] array_sorte = new String[list_sorte.size()];
		list_sorte.toArray(array_sorte);
		ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, array_sorte);
		spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sorte.setAdapter(spinner_adapter);
	}


    private void updateViewPager()
    {

        // The pager with id container lives in the host activity; notifying its adapter makes its
        // pages reflect the updated change list.
        ViewPager viewPager = getActivity().findViewById(R.id.container);
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        pagerAdapter.notifyDataSetChanged();

    }

}
