/*
 * Shows the address part of the new-station form (brand, street, zip, city, country) and passes
 * every edit to the hosting NewStationActivity through addChange, under the keys "marke",
 * "strasse", "plz", "ort" and "land". onCreateView fills the inputs from activity.fields and
 * attaches the listeners, so it must run before locateAddress, which needs activity and the input
 * views. The country is chosen from a dialog rather than typed: the stored "land" value is a
 * country code, while the field shows the country name. The locate button reverse-geocodes
 * App.userLocation and overwrites the fields with the first address found.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NewStationAddressFragment extends Fragment {
    NewStationActivity activity;
    AutoCompleteTextView brandInput;
    EditText countryInput;
    EditText streetInput;
    EditText zipInput;
    EditText cityInput;
    Button locateButton;

    protected static final String TAG = NewStationAddressFragment.class.getSimpleName();

    /**
     * Asks the Geocoder for at most one address at the user's position. An empty result only logs
     * and returns. Any exception, for example from a missing location, is swallowed, so the fields
     * keep their previous values.
     */
    public void locateAddress(){
        // Reverse geocode user location
        Geocoder gcd = new Geocoder(activity);
        try {
            List<Address> addresses = gcd.getFromLocation(App.userLocation.getLatitude(), App.userLocation.getLongitude(), 1);
            AppUtils.log(TAG, addresses.toString());
            if (addresses.size() == 0) {
                AppUtils.log(TAG, "no adress returned");
                return;
            } else {
                Address adress = addresses.get(0);
                zipInput.setText(adress.getPostalCode());
                // Uses only the thoroughfare when there is no separate feature name. Otherwise it
                // combines the two: thoroughfare "Hauptstraße" with feature "12" gives
                // "Hauptstraße 12", or "12 Hauptstraße" for FR and LU.
                if (adress.getFeatureName() == null || adress.getFeatureName().equals(adress.getThoroughfare())){
                    streetInput.setText(adress.getThoroughfare());
                } else {
                    // French format: number before street name
                    if (adress.getCountryCode().toLowerCase().equals("fr") || adress.getCountryCode().toLowerCase().equals("lu")){
                        streetInput.setText(adress.getFeatureName() + " " + adress.getThoroughfare());
                    } else {
                        // All others: street, number
                        streetInput.setText(adress.getThoroughfare() + " " + adress.getFeatureName());
                    }
                }
                // Setting street, zip and city fires their TextWatchers, which record the values.
                // The country field has no watcher, so its code is recorded explicitly below.
                cityInput.setText(adress.getLocality());
                countryInput.setText(adress.getCountryName());
                // Lowercased to match the lowercase codes stored elsewhere, for example the locale
                // fallback in onCreateView.
                activity.addChange("land", adress.getCountryCode().toLowerCase());
            }
        }
        catch (Exception e) {}
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        activity = (NewStationActivity)getActivity();
        View rootView = inflater.inflate(R.layout.fragment_newstation_address, container, false);

        brandInput = (AutoCompleteTextView)rootView.findViewById(R.id.newstation_address_brand);
        countryInput = (EditText)rootView.findViewById(R.id.newstation_address_country);
        streetInput = (EditText)rootView.findViewById(R.id.newstation_address_street);
        zipInput = (EditText)rootView.findViewById(R.id.newstation_address_zip);
        cityInput = (EditText)rootView.findViewById(R.id.newstation_address_city);
        locateButton = (Button)rootView.findViewById(R.id.newstation_address_locate_button);

        // Runs before any TextWatcher is attached, so restoring saved values neither calls
        // addChange nor sets activity.changed. "land" holds a code, which is turned into a display
        // name.
        ArrayList<String> allKeys = new ArrayList<String>(activity.fields.keySet());
        // Loop through keys and fill the input fields with the last entered values
        for (String key : allKeys) {
            if (key.equals("marke")){
                brandInput.setText((CharSequence) activity.fields.get(key));
            }
            else if (key.equals("strasse")){
                streetInput.setText((CharSequence) activity.fields.get(key));
            }
            else if (key.equals("plz")){
                zipInput.setText((CharSequence) activity.fields.get(key));
            }
            else if (key.equals("ort")){
                cityInput.setText((CharSequence) activity.fields.get(key));
            }
            else if (key.equals("land")){
                countryInput.setText(App.getCountryName(activity, activity.fields.get(key)));
            }
        }

        // Default to current country code if empty
        if (countryInput.getText().toString().equals("")){
            AppUtils.log(TAG, countryInput.getText().toString());
            String countryCode = Locale.getDefault().getCountry().toLowerCase();     // ISO 3166-1-alpha-2
            countryInput.setText(App.getCountryName(activity, countryCode));
            activity.addChange("land", countryCode);
        }

        // Threshold 1 makes brand suggestions appear after the first typed character.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, App.brandNames);
        brandInput.setAdapter(adapter);
        brandInput.setThreshold(1);

        // Country dialog
        countryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.select_country));

                // Both the country list and its adapter are rebuilt from the countryValues
                // resource on every click.
                final List<String> countryValues = Arrays.asList(getResources().getStringArray(R.array.countryValues));
                ArrayList<String> values = new ArrayList<String>(countryValues);

                CountryAdapter countryAdapter = new CountryAdapter(getActivity(), values);

                // set negative button
                builder.setNegativeButton(getString(R.string.select_country_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.setAdapter(countryAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The index "which" is used in both the countryValues and country arrays,
                        // so the two arrays must have the same order and length. The code is
                        // stored and the matching name is shown.
                        String countryValue = getResources().getStringArray(R.array.countryValues)[which];
                        String countryName = getResources().getStringArray(R.array.country)[which];
                        countryInput.setText(countryName);
                        activity.addChange("land", countryValue);
                        activity.changed = true;
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // The brand watcher only records "marke". Unlike the street, zip and city watchers, it
        // leaves activity.changed untouched.
        brandInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable e) { activity.addChange("marke", e.toString()); }
        });

        streetInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable e) { activity.addChange("strasse", e.toString()); activity.changed = true; }
        });

        zipInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable e) { activity.addChange("plz", e.toString()); activity.changed = true; }
        });

        cityInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable e) { activity.addChange("ort", e.toString()); activity.changed = true; }
        });

        locateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                locateAddress();
            }
        });

        return rootView;
    }

}
