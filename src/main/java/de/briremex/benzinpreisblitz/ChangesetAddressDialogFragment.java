/*
 * Dialog that edits one address field of a station: brand, street, house number, zip, city or
 * phone. The station id and field name come from the arguments, and the host must be a
 * ChangesetActivity. The input is prefilled with the activity's pending change for that field, if
 * any, otherwise with the station's stored value, trimmed. OK records a differing value with
 * addChange. Cancel drops the field's pending entry with delChange. Both then refresh the
 * activity's ViewPager adapter and close the dialog.
 */
package de.briremex.benzinpreisblitz;

import android.app.DialogFragment;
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

public class ChangesetAddressDialogFragment extends DialogFragment {

    ChangesetActivity activity;
    Tankstelle tanke;
    Integer tanke_id;
    String field;
    String old_string = "";
    EditText value;

    private TextView dialog_title;
    Button ok,dismiss;
    TextView hint;

    /**
     * Default limit of 80 characters; the house number lowers it to 10 and the zip field to 8.
     */
    Integer maxLength = 80;

    public ChangesetAddressDialogFragment(){
        //empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // A host activity of any other type throws ClassCastException here.
        activity = (ChangesetActivity)getActivity();

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        Bundle args = getArguments();
        // The arguments are effectively required, since tanke and field are dereferenced
        // unconditionally below.
        if(args!=null) {
            tanke_id = args.getInt("tanke_id");
            field = args.getString("field");

            tanke = AppBase.get_tankstelle_by_id(tanke_id);
        }
        final View view = inflater.inflate(R.layout.fragment_changeset_addressdialog,container);
        // Window features must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        hint = (TextView)view.findViewById(R.id.changeset_addressdialog_mtsk_hint);
        // The hint is shown for stations with quelle 1 on every field except "tel".
        if(tanke.quelle == 1 && !field.equals("tel")){
            hint.setVisibility(View.VISIBLE);
        }

        dismiss = (Button)view.findViewById(R.id.changeset_addressdialog_cancel);
        dialog_title = (TextView)view.findViewById(R.id.changeset_addressdialog_title);
        ok = (Button)view.findViewById(R.id.changeset_addressdialog_ok);
        value = (EditText)view.findViewById(R.id.changeset_addressdialog_value);

        // Picks the source value, title and limit for the field: "plz" gives the zip title and an
        // 8-character limit. An unrecognized field keeps the current title, "" and 80.
        if(field.equals("marke")){
            old_string = tanke.marke;
            dialog_title.setText(getString(R.string.changeset_address_brand));
        }else if(field.equals("strasse")){
            old_string = tanke.strasse;
            dialog_title.setText(getString(R.string.changeset_address_street));
        }else if(field.equals("hnr")){
            old_string = tanke.hnr;
            dialog_title.setText(getString(R.string.changeset_address_hnr));
            maxLength = 10;
        }else if(field.equals("plz")){
            old_string = tanke.plz;
            dialog_title.setText(getString(R.string.changeset_address_zip));
            maxLength = 8;
        }else if(field.equals("ort")){
            old_string = tanke.ort;
            dialog_title.setText(getString(R.string.changeset_address_city));
        }else if(field.equals("tel")){
            old_string = tanke.tel;
            dialog_title.setText(getString(R.string.changeset_address_tel));
        }

        // A pending edit takes precedence, so reopening the dialog shows the last value entered
        // rather than the stored one.
        if(activity.change_list.containsKey(field)){
            old_string = activity.change_list.get(field);
        }

        // Trimming here matches the trimmed input compared in the OK handler, so surrounding
        // spaces alone never count as a change.
        old_string = old_string.trim();

        value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dismiss.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                ChangesetActivity activity = (ChangesetActivity) getActivity();
                // Cancel removes the field's pending change entirely, including one saved in an
                // earlier opening of the dialog.
                activity.delChange(field);

                updateViewPager();

                dismiss();
            }
        });


        ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Trimmed input equal to the value shown is treated as no change and keeps any
                // pending entry.
                if(!value.getText().toString().trim().equals(old_string)){
                    ChangesetActivity activity = (ChangesetActivity) getActivity();
                    activity.addChange(field, value.getText().toString().trim());
                }else if(!activity.change_list.containsKey(field)){
                    ChangesetActivity activity = (ChangesetActivity) getActivity();
                    activity.delChange(field);
                }

                // The adapter refresh lets the pages rebuild from the updated change list.
                updateViewPager();

                dismiss();
            }
        });

        return view;
    }
    @Override
    public void onStart(){
        super.onStart();

        // onStart runs after onCreateView, so old_string is ready. Because it runs on every start,
        // returning to the dialog resets the field to the prefill value and discards unsaved
        // typing.
        value.setText(old_string);
    }

    private void updateViewPager(){
        // Requires the host layout to contain a ViewPager with id container that already has an
        // adapter.
        ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.container);
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
