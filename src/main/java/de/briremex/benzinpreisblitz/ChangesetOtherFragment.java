/*
 * Collects the non-address reports for a station: free text plus three checkboxes for wrong
 * coordinates, wrong opening times and a closed station. Each control writes straight into the
 * hosting ChangesetActivity through putChange and removeChange, so the activity's change map
 * follows each edit without a separate save step.
 */
package de.briremex.benzinpreisblitz;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

public class ChangesetOtherFragment extends Fragment {
    CheckBox openingTimesWrongBox;
    CheckBox coordinatesWrongBox;
    CheckBox closedBox;
    EditText textInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changeset_other, container, false);

        coordinatesWrongBox = (CheckBox) view.findViewById(R.id.changeset_other_coordinateswrong);
        openingTimesWrongBox = (CheckBox) view.findViewById(R.id.changeset_other_openingtimeswrong);
        closedBox = (CheckBox) view.findViewById(R.id.changeset_other_closed);
        textInput = (EditText) view.findViewById(R.id.changeset_other_text);

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();

                if (value.length() > 0) {
                    ((ChangesetActivity)getActivity()).putChange("sonstiges", value);
                } else {
                    ((ChangesetActivity)getActivity()).removeChange("sonstiges");
                }
            }
        });

        coordinatesWrongBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked here reflects the state after the click. A checked box stores the flag
                // value '1' and an unchecked one removes the key, so the map never holds a '0'
                // entry; the other two boxes follow the same rule.
                if (coordinatesWrongBox.isChecked()) {
                    ((ChangesetActivity)getActivity()).putChange("koordinaten", "1");
                } else {
                    ((ChangesetActivity)getActivity()).removeChange("koordinaten");
                }
            }
        });

        openingTimesWrongBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openingTimesWrongBox.isChecked()) {
                    ((ChangesetActivity)getActivity()).putChange("zeiten", "1");
                } else {
                    ((ChangesetActivity)getActivity()).removeChange("zeiten");
                }
            }
        });

        closedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closedBox.isChecked()) {
                    ((ChangesetActivity)getActivity()).putChange("geschlossen", "1");
                } else {
                    ((ChangesetActivity)getActivity()).removeChange("geschlossen");
                }
            }
        });

        return view;
    }
}
