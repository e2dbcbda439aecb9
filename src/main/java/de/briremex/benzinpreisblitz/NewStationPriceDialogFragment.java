/*
 * Provides a dialog for entering one fuel's price. The fuel comes from the "fuel_id" argument. The
 * activity's stored value pre-fills the field in comma-decimal form. OK validates the input and
 * converts it to dot form. It records a "preis_<id>" change only when the input differs from the
 * pre-filled value, then refreshes the view pager and closes. Cancel calls removeChange for that
 * key. A text watcher keeps at most one decimal separator in the field, and the down and up
 * buttons step the price by 0.01.
 */
package de.briremex.benzinpreisblitz;

import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NewStationPriceDialogFragment extends DialogFragment {
	protected static final String TAG = NewStationPriceDialogFragment.class.getSimpleName();
	/**
	 * price_old is the comma-form text shown at start; price_org keeps it so OK can tell whether
	 * the user changed anything.
	 */
	String price_old, price_org;
	Button ok, dismiss;
	Integer fuel_id;
	private TextView dialog_title;
	private TextView fuel_name;
	NewStationActivity activity;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (NewStationActivity)getActivity();
		PreferenceManager.getDefaultSharedPreferences(getActivity());

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// With no bundle, fuel_id stays null and the keys become "preis_null".
			fuel_id = bundle.getInt("fuel_id");
		}
		
		final View view = inflater.inflate(R.layout.fragment_newstation_pricedialog, container);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    dismiss = (Button)view.findViewById(R.id.newstation_fueldialog_cancel);
	    dialog_title = (TextView) view.findViewById(R.id.newstation_fueldialog_title) ;
	    fuel_name = (TextView) view.findViewById(R.id.newstation_fueldialog_fuelname) ;
	    final TextView price_currency = (TextView) view.findViewById(R.id.newstation_fueldialog_price_currency) ;
	    ok = (Button)view.findViewById(R.id.newstation_fueldialog_ok);
		final EditText price = (EditText)view.findViewById(R.id.newstation_fueldialog_price);
		final Button price_down = (Button)view.findViewById(R.id.newstation_fueldialog_price_down);
		final Button price_up = (Button)view.findViewById(R.id.newstation_fueldialog_price_up);

		dialog_title.setText(getString(R.string.newstation_fueldialog_title_new_price));
		// The name comes from the string resource "sorte_<id>", e.g. "sorte_2" for fuel 2.
		fuel_name.setText(getResources().getString(getResources().getIdentifier("sorte_"+fuel_id, "string", "de.briremex.benzinpreisblitz")));
			if (activity.fields.containsKey("preis_"+fuel_id)) {
	    		// Stored values use a dot and may have text after a space, so "1.599" followed by
	    		// a space and a unit becomes "1,599". The placeholder "-,--" counts as empty.
	    		price_old = activity.fields.get("preis_"+fuel_id).replace(".",",");
	    		price_old = price_old.split(" ")[0];
	    		if (price_old.equals("-,--")) {
	    			price_old = "";
	    		}
			}
			price_org = price_old;
			price.setText(price_old);
			// The keyboard opens right away only when there is no previous price to show.
			if (price_old == null || price_old.equals("")) {
				//no previous input
				getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}


	    dismiss.setOnClickListener(new Button.OnClickListener()  {
			public void onClick(View btn_dismiss) {
				((NewStationActivity)getActivity()).removeChange("preis_"+fuel_id);
				updateViewPager();
			    dismiss();
			}
		});
	    ok.setOnClickListener(new Button.OnClickListener()  {
			public void onClick(View ok) {
				String price_input = price.getText().toString().replace(",",".");
				Boolean valid = false;
				BigDecimal price_input_bd = new BigDecimal("0");
				try {
					price_input_bd = new BigDecimal(price_input);
					// Rounding to three decimals with HALF_UP turns "1.5995" into 1.600. The valid
					// range is exclusive, so only 0 < price < 12 passes.
					price_input_bd = price_input_bd.setScale(3, RoundingMode.HALF_UP);
					if (price_input_bd.compareTo(new BigDecimal("0.00")) > 0
							&& price_input_bd.compareTo(new BigDecimal("12.00")) < 0) {
						valid = true;
					}
				} catch (NumberFormatException exception) {
					// Empty text also throws here, but it falls through with the value left at 0
					// and is treated as clearing the price.
					if (! price_input.equals("")) {
						Toast.makeText(getActivity(),R.string.newstation_fueldialog_price_invalid, Toast.LENGTH_LONG).show();
						return;
					}
				}
				// Accepted inputs are a valid price, empty text, or zero. Negative values and
				// values of 12 or more get the toast.
				if (valid || price_input.equals("") || price_input_bd.compareTo(new BigDecimal("0.00")) == 0) {
					// The raw dot-form input is compared with the original, so re-entering "1,599"
					// over "1,599" records nothing. Zero or empty input is stored as "", and
					// anything else as the three-decimal string.
					if (! price_input.equals(price_org == null ? "" : price_org.replace(",","."))) {
						//there was a change
						if (price_input_bd.compareTo(new BigDecimal("0.00")) == 0) {
							//input no price, or 0.00 set a blank "" to mark empty input
							activity.addChange("preis_"+fuel_id, "");
							AppUtils.log(TAG,"add change preis "+ fuel_id + " \"\"");
						} else {
							//input valid price, set new price
							activity.addChange("preis_"+fuel_id, price_input_bd.toString());
							AppUtils.log(TAG,"add change preis "+ fuel_id + " " + price_input_bd.toString());
						}
					}
				} else {
					//invalid input
					Toast.makeText(getActivity(),R.string.newstation_fueldialog_price_invalid, Toast.LENGTH_LONG).show();
				    return;
				}
				updateViewPager();
				// The keyboard is hidden before the dialog closes.
				getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			    dismiss();
			}
		});
		price.addTextChangedListener(new TextWatcher() {
			String oldprice_string;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {	
				// This snapshot, taken before each edit, is what afterTextChanged restores.
				oldprice_string = s.toString();
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Separators are counted by length difference. Typing "." into "1,5" gives one dot
				// plus one comma, so the text reverts to "1,5" and the cursor steps back one
				// place. The restored text passes this check, so setText does not loop.
				int dots = s.toString().length()- s.toString().replace(".","").length();
				int commas = s.toString().length()- s.toString().replace(",","").length();
				if (dots+commas>1) {
					int position = price.getSelectionStart();
					price.setText(oldprice_string);
					price.setSelection(Math.min(position-1, price.length()));
					
				}
			}
		});

		price_down.setOnClickListener(new Button.OnClickListener()  {
			public void onClick(View ok) {
				String price_string = price.getText().toString().replace(",",".");
				BigDecimal price_bd;
				try {
					price_bd = new BigDecimal(price_string);
				} catch (NumberFormatException exception) {
					// Unparsable or empty text counts as 0.019, so one press shows "0,009". At or
					// below 0.01 the value is not lowered, e.g. "0,010" stays.
					price_bd = new BigDecimal("0.019");
				}
				
				price_bd = price_bd.setScale(3, RoundingMode.HALF_UP);
				if (price_bd.compareTo(new BigDecimal("0.01")) > 0) {
					price_bd = price_bd.subtract(new BigDecimal("0.01"));
				}
				price_string = price_bd.toString().replace(".",",");
				price.setText(price_string);
			}
		});
		price_up.setOnClickListener(new Button.OnClickListener()  {
			public void onClick(View ok) {
				String price_string = price.getText().toString().replace(",",".");
				BigDecimal price_bd;
				try {
					price_bd = new BigDecimal(price_string);
				} catch (NumberFormatException exception) {
					// Unparsable or empty text counts as -0.001, so one press shows "0,009".
					price_bd = new BigDecimal("-0.001");
				}
				price_bd = price_bd.setScale(3, RoundingMode.HALF_UP);
				// For example, "1,599" becomes 1.609 and is shown as "1,609".
				price_bd = price_bd.add(new BigDecimal("0.01"));
				price_string = price_bd.toString().replace(".",",");
				price.setText(price_string);
			}
		});

		return view;
	}
	
	
	
	private void updateViewPager(){
		// The activity's ViewPager with id container is looked up, and its adapter is told to
		// refresh so the pages reflect the new change list.
		ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.container);
	    viewPager.getAdapter().notifyDataSetChanged();
	}
}
