/*
 * Dialog that edits two chart settings in the default SharedPreferences: "chart_sorte" ("all" or
 * "current") and "chart_prognose" ("1" or "0"). The current values, defaulting to "current" and
 * "1", set the radio buttons and checkbox when the view is built. OK writes both values and then
 * calls loadChart on the target fragment, so the caller must set a DetailFragment as target;
 * cancel closes without saving.
 */
package de.briremex.benzinpreisblitz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class DetailChartconfigDialogFragment extends DialogFragment {
	Button dismiss, ok;
	SharedPreferences prefs;
	CheckBox forecast;
	RadioButton all, current;
	String chart_prognose, chart_sorte;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		final MainActivity mainActivity = (MainActivity) getActivity();

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		View view = inflater.inflate(R.layout.fragment_detail_chartconfigdialog, container);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		dismiss = view.findViewById(R.id.detail_chart_config_cancel);
		TextView navi_title = view.findViewById(R.id.detail_chart_config_title);
		ok = view.findViewById(R.id.detail_chart_config_ok);

		forecast = view.findViewById(R.id.detail_chart_config_forecast);
		all = view.findViewById(R.id.detail_chart_config_all);
		current = view.findViewById(R.id.detail_chart_config_current);

		chart_prognose = prefs.getString("chart_prognose","1");
		chart_sorte = prefs.getString("chart_sorte","current");

		// The checkbox is only ever set here, never cleared, so it starts unchecked unless the
		// stored value is "1".
		if(chart_prognose.equals("1"))
			forecast.setChecked(true);
		if(chart_sorte.equals("all"))
			all.setChecked(true);
		else
			current.setChecked(true);

		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// the forecast is only offered for Germany
		String country = prefs.getString("land", "de");
		// Hiding the checkbox does not change its state, so OK still saves whatever value it was
		// loaded with.
		if(!country.toLowerCase().equals("de"))
			forecast.setVisibility(View.GONE);

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(all.isChecked())
					chart_sorte = "all";
				else
					chart_sorte = "current";
				if(forecast.isChecked())
					chart_prognose = "1";
				else
					chart_prognose = "0";

				// Both writes use commit, which blocks until saved, so both values are stored
				// before loadChart is called.
				prefs.edit().putString("chart_sorte", chart_sorte).commit();
				prefs.edit().putString("chart_prognose", chart_prognose).commit();
				((DetailFragment)getTargetFragment()).loadChart();
				dismiss();
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
