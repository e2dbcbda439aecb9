/*
 * Edits one station address field in a dialog and records the result in the hosting
 * ChangesetActivity's pending changes. The station ID and field key arrive as arguments.
 * onCreateView picks the current value, title and length limit for that field and wires the
 * buttons, and onStart puts the value into the text box each time the dialog starts. Both buttons
 * ask the activity's ViewPager adapter to refresh before dismissing, so the pages can show the
 * updated pending values.
 */
package de.briremex.benzinpreisblitz;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class ChangesetAddressDialog extends DialogFragment {
    EditText valueEdit;
    Button okButton;
    Button cancelButton;
    ChangesetActivity activity;
    TextView titleView;
    TextView hintView;
    SharedPreferences prefs;
    String currentValue = "";
    String fieldName;
    Station station;
    Integer stationId;
    /**
     * Default input limit; only 'hnr' (10) and 'plz' (8) set a shorter one in onCreateView.
     */
    Integer maxLength = 80;

    /**
     * Expects the host activity to hold a ViewPager with id container and an adapter already set.
     */
    private void refreshParentAdapter() {
        ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.container);
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ChangesetActivity) getActivity();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            stationId = bundle.getInt("tanke_id");
            fieldName = bundle.getString("field");

            station = App.getStationById(stationId);
        }

        View dialogView = inflater.inflate(R.layout.fragment_changeset_addressdialog, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        hintView = (TextView) dialogView.findViewById(R.id.changeset_addressdialog_mtsk_hint);

        // For stations with brandId 1, the hint appears for every field except the phone number.
        if (station.brandId == 1 && !fieldName.equals("tel"))
            hintView.setVisibility(View.VISIBLE);

        cancelButton = (Button) dialogView.findViewById(R.id.changeset_addressdialog_cancel);
        titleView = (TextView) dialogView.findViewById(R.id.changeset_addressdialog_title);
        okButton = (Button) dialogView.findViewById(R.id.changeset_addressdialog_ok);
        valueEdit = (EditText) dialogView.findViewById(R.id.changeset_addressdialog_value);

        // The field keys match the keys of the activity's change map and those sent by
        // ChangesetAddressFragment. An unknown key assigns no value or title here.
        if (fieldName.equals("marke")) {
            currentValue = station.brand;
            titleView.setText(getString(R.string.changeset_address_brand));
        } else if (fieldName.equals("name")) {
            currentValue = station.name;
            titleView.setText(getString(R.string.changeset_address_name));
        } else if (fieldName.equals("strasse")) {
            currentValue = station.street;
            titleView.setText(getString(R.string.changeset_address_street));
        } else if (fieldName.equals("hnr")) {
            currentValue = station.houseNumber;
            titleView.setText(getString(R.string.changeset_address_hnr));
            maxLength = 10;
        } else if (fieldName.equals("plz")) {
            currentValue = station.postalCode;
            titleView.setText(getString(R.string.changeset_address_zip));
            maxLength = 8;
        } else if (fieldName.equals("ort")) {
            currentValue = station.city;
            titleView.setText(getString(R.string.changeset_address_city));
        } else if (fieldName.equals("tel")) {
            currentValue = station.phone;
            titleView.setText(getString(R.string.changeset_address_tel));
        }

        // A pending change for this field takes precedence over the station's stored value, so
        // reopening the dialog shows the text entered last.
        if (activity.changes.containsKey(fieldName)) {
            currentValue = activity.changes.get(fieldName);
        }

        // Trimmed so the OK comparison below treats input that differs only by surrounding spaces
        // as unchanged.
        currentValue = currentValue.trim();

        valueEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

        // Asks for the soft keyboard to be shown when the dialog opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Cancel removes any pending change for this field, not just the edit in progress, so the
        // station's stored value applies again.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ChangesetActivity)getActivity()).removeChange(fieldName);
                refreshParentAdapter();
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared against currentValue, which is the pending change when one exists.
                // Matching trimmed text keeps an existing pending entry and stores nothing new.
                if (!valueEdit.getText().toString().trim().equals(currentValue)) {
                    ((ChangesetActivity) getActivity()).putChange(fieldName, valueEdit.getText().toString().trim());
                }
                refreshParentAdapter();
                dismiss();
            }
        });

        return dialogView;
    }

    @Override
    public void onStart(){
        super.onStart();
        valueEdit.setText(currentValue);
    }
}
