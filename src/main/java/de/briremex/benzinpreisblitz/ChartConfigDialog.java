/*
 * A dialog that edits two chart preferences: "chart_sorte" ("all" or "current") and
 * "chart_prognose" ("1" or "0"). The controls are filled from stored values, with defaults
 * "current" and "1". OK writes both values, asks the target fragment, cast to StationFragment, to
 * reload its chart, then dismisses. Cancel only dismisses. The forecast checkbox is hidden unless
 * the active search's country is "de".
 */
package de.briremex.benzinpreisblitz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class ChartConfigDialog extends DialogFragment {

    CheckBox forecastCheck;
    RadioButton allRadio;
    RadioButton currentRadio;
    Button cancelButton;
    Button okButton;
    private TextView title;
    String fuelChoice;
    String forecastValue;
    SharedPreferences preferences;
    MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host must be a MainActivity; it supplies the active search's country below.
        activity = (MainActivity) getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        View view = inflater.inflate(R.layout.fragment_detail_chartconfigdialog, container);

        // hide the dialog title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //retrieve all the view
        cancelButton = (Button) view.findViewById(R.id.detail_chart_config_cancel);
        title = (TextView) view.findViewById(R.id.detail_chart_config_title);
        okButton = (Button) view.findViewById(R.id.detail_chart_config_ok);
        forecastCheck = (CheckBox) view.findViewById(R.id.detail_chart_config_forecast);
        allRadio = (RadioButton) view.findViewById(R.id.detail_chart_config_all);
        currentRadio = (RadioButton) view.findViewById(R.id.detail_chart_config_current);

        forecastValue = preferences.getString("chart_prognose","1");
        fuelChoice = preferences.getString("chart_sorte","current");

        // Any stored value other than "1" leaves the box unchecked, and any choice other than
        // "all" selects the current-fuel radio.
        if (forecastValue.equals("1")) {
            forecastCheck.setChecked(true);
        }
        if (fuelChoice.equals("all")) {
            allRadio.setChecked(true);
        } else {
            currentRadio.setChecked(true);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // only show forecast for Germany
        String token = activity.app.activeSearch.country;
        // A hidden checkbox keeps the state loaded from preferences, so OK saves that state back
        // unchanged.
        if (!token.equals("de")) {
            forecastCheck.setVisibility(View.GONE);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allRadio.isChecked()) {
                    fuelChoice = "all";
                } else {
                    fuelChoice = "current";
                }
                if (forecastCheck.isChecked()) {
                    forecastValue = "1";
                } else {
                    forecastValue = "0";
                }
                // Each edit is committed synchronously, so both values are stored before
                // reloadChart runs and reads them.
                preferences.edit().putString("chart_sorte", fuelChoice).commit();
                preferences.edit().putString("chart_prognose", forecastValue).commit();

                // Reload the chart
                StationFragment fragment = (StationFragment) getTargetFragment();
                fragment.reloadChart();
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
