/*
 * Edits one search filter. onCreateView picks the filter from the arguments or the active search,
 * fills the views and wires every control; the save handler then writes the edited values back
 * through the app and moves on to the next page. The fields countryCode, fuelId and distanceId
 * hold the pending choices: the country, fuel and distance dialogs change them, and setCountry and
 * updateFuel keep the labels in step. When the location is the current-position label,
 * ReverseGeocodeTask runs in the background, waits for a position, looks up its country and feeds
 * it to setCountry and updateFuel. onStop cancels that task, and its done flag stops a second task
 * from starting while one is still running.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchEditFragment extends BaseFragment {
    SharedPreferences prefs;
    public MainActivity mainActivity;
    protected Switch publicOnlySwitch;
    protected Switch openOnlySwitch;
    protected Switch rydOnlySwitch;
    protected TextView brandsText;
    protected TextView countryText;
    protected TextView fuelText;
    protected TextView distanceText;
    public SearchFilter search;
    /**
     * Saved address suggestions, rebuilt by loadAddresses; both the adapter and the address
     * field's click handler read this list.
     */
    private List addresses;
    AddressAutocompleteAdapter addressAdapter;
    InputMethodManager inputMethodManager;
    AlertDialog brandsDialog;
    protected Button saveButton;
    protected Button clearDescriptionButton;
    protected ImageView clearAddressButton;
    protected RadioButton locationRadio;
    protected RadioButton addressRadio;
    protected EditText descriptionEdit;
    protected AutoCompleteTextView addressField;
    private String addressText;
    /**
     * Country chosen for the search. It is set only inside setCountry's UI runnable and written
     * into search.country on save. It stays null until a listed country has been set.
     */
    private String countryCode;
    /**
     * Fuel type chosen in the form. The fuel dialog sets it, and updateFuel may replace it with
     * the country's first fuel.
     */
    private Integer fuelId;
    /**
     * Distance value chosen in the form. DistanceSelectListener writes it, and the save handler
     * copies it into the search.
     */
    Integer distanceId;
    private static final String TAG = SearchEditFragment.class.getSimpleName();
    /**
     * Copied into mainActivity.currentFragmentId on each resume.
     */
    public Integer pageState = 0;
    /**
     * Where save navigates: "map", "favoriten", or anything else for the list. It is set from the
     * return_to argument.
     */
    public String returnTarget = "list";
    /**
     * Set once the arguments have been read, so a recreated view edits the active search instead
     * of reading the arguments again.
     */
    public Boolean argumentsRead = false;
    /**
     * Set by the clear button so the focus listener does not put the saved location back into the
     * emptied field.
     */
    Boolean addressCleared = false;


    /**
     * Rebuilds addresses from the JSON array stored under "addresses"; each item holds "address"
     * and "country" strings. If the text does not parse, or an item lacks a key, the JSONException
     * is caught and the list keeps the entries read before it.
     */
    private void loadAddresses() {
        addresses = new ArrayList<AddressSuggestion>();
        String addressesString;
        addressesString = prefs.getString("addresses", "");
        AppUtils.log(TAG, "fillAddressList add " + addressesString);
        try {
            JSONArray autocompleteAddresses = new JSONArray(addressesString);
            for (int i = 0; i < autocompleteAddresses.length(); i++) {
                JSONObject json = autocompleteAddresses.getJSONObject(i);
                String address = json.getString("address");
                String country = json.getString("country");
                addresses.add(new AddressSuggestion(address, country));
                AppUtils.log(TAG, "fillAddressList add " + country + " " + address);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the fuel selection to the given country and shows the result. It is called on the UI
     * thread; ReverseGeocodeTask posts its call there. Every view change goes through
     * runOnUiThread.
     */
    private void updateFuel(String countryCode) {
        // A country with no fuel list takes the else branch: fuelId and the fuel text stay as they
        // are, and only the out-of-area toast shows.
        if(App.fuelTypesByCountry.containsKey(countryCode)) {
            String[] fuels = App.fuelTypesByCountry.get(countryCode);
            // Countries without a priced list get an empty array, so no star is added.
            String[] stars = new String[0];
            if(App.pricedFuelTypesByCountry.containsKey(countryCode)) {
                stars = App.pricedFuelTypesByCountry.get(countryCode);
            };
            Integer oldFuelId = fuelId;
            // Example: with fuels {"2","5"} and fuelId 7, the 7 is not listed, so fuelId becomes 2
            // and the toast below names fuel 7 as replaced.
            if(!Arrays.asList(fuels).contains(fuelId.toString())) {
                // not contained
                fuelId = Integer.parseInt(fuels[0]);
            }
            // Labels are looked up by name, "sorte_" plus the id and "country_" plus the code, so
            // every id and code used needs a string resource with that name.
            Integer fuel_text = mainActivity.getResources().getIdentifier("sorte_" + fuelId, "string", "de.briremex.benzinpreisblitz");
            String fuelString = mainActivity.getString(fuel_text);
            Integer countryTextId = mainActivity.getResources().getIdentifier("country_" + countryCode, "string", "de.briremex.benzinpreisblitz");
            String countryText = mainActivity.getString(countryTextId);
            // A star marks a fuel that appears in the country's priced list. The save handler
            // checks for this trailing star to decide whether to show the star info dialog.
            for(String range_fuel_id : stars) {
                if(fuelId.equals(Integer.parseInt(range_fuel_id))) {
                    fuelString += "*";
                }
            }
            // The old label is resolved before posting so the toast can name the fuel that was
            // replaced.
            Integer oldFuelTextResource = mainActivity.getResources().getIdentifier("sorte_" + oldFuelId, "string", "de.briremex.benzinpreisblitz");
            String oldFuelTextString = mainActivity.getString(oldFuelTextResource);
            // fuelString was reassigned above, so it is copied into a local the anonymous Runnable
            // can capture.
            String finalFuelTextString = fuelString;
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fuelText.setText(finalFuelTextString);
                    // The change toast shows only when the id was replaced above.
                    if (!fuelId.equals(oldFuelId)) {
                        // zeige Hinweis, daß Sorte geändert wurde;
                        Toast message = Toast.makeText(mainActivity,
                                mainActivity.getString(R.string.search_edit_fuel_changed_message, oldFuelTextString, countryText), Toast.LENGTH_LONG);
                        message.show();
                    }
                }
            });
        } else {
            // außerhalb des Suchgebiets: Hinweis anzeigen
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // zeige Hinweis, dass Position außerhalb vom Suchgebiet liegt
                    Toast message = Toast.makeText(mainActivity,
                            R.string.out_of_search_area, Toast.LENGTH_LONG);
                    message.show();
                }
            });
        }
    }

    /**
     * Shows the label of a country listed in countryValues and records the code in countryCode;
     * any other code is ignored, and both stay as they were. The resource lookup runs on the
     * calling thread and only the view change and assignment are posted, because
     * ReverseGeocodeTask calls this from its background thread.
     */
    public void setCountry(String countryCode) {
        AppUtils.log(TAG, "setCountry: " + countryCode);
        if(Arrays.asList(mainActivity.getResources().getStringArray(R.array.countryValues)).contains(countryCode)) {
            final Integer countryTextId = mainActivity.getResources().getIdentifier("country_" + countryCode, "string", "de.briremex.benzinpreisblitz");
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countryText.setText(mainActivity.getString(countryTextId));
                    // Same code as before: the label is refreshed but the field is left alone.
                    if(SearchEditFragment.this.countryCode != null && SearchEditFragment.this.countryCode.equals(countryCode)) {
                        return;
                    }
                    SearchEditFragment.this.countryCode = countryCode;
                }
            });
        }
    }

    /**
     * Explains the star marking. The save handler shows this dialog when the fuel label ends with
     * a star. Both buttons go on to the list page by setting App.fragmentId to 1 and calling
     * waitForLocationAccess. The hide button also stores false under show_star_info_window, which
     * makes the save handler skip this dialog from then on.
     */
    public void showStarInfoDialog() {
        AppUtils.log(TAG, "show_star_info_window start ");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.star_info_title));
        String message = getString(R.string.star_info_message);
        builder.setMessage(message).setCancelable(true).setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        App.fragmentId = 1;
                        mainActivity.waitForLocationAccess(mainActivity, true);
                    }
                }).setNegativeButton(getString(R.string.star_info_message_hide),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // commit writes synchronously, so the flag is stored before navigation
                        // starts.
                        prefs.edit().putBoolean("show_star_info_window", false).commit();
                        dialog.dismiss();
                        App.fragmentId = 1;
                        mainActivity.waitForLocationAccess(mainActivity, true);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reloads the saved addresses and installs a fresh adapter sorted by display name, the same
     * setup onCreateView does. The dropdown then shows the stored list as it is now.
     */
    public void refreshAddressAdapter() {
        loadAddresses();
        addressAdapter = new AddressAutocompleteAdapter(mainActivity, addresses, this);
        // String.compareTo orders the display names case-sensitively, so upper-case initials sort
        // before lower-case ones.
        addressAdapter.sort(new Comparator<AddressSuggestion>() {
            public int compare(AddressSuggestion a, AddressSuggestion b) {
                return a.getDisplayName().compareTo(b.getDisplayName());
            }
        });
        addressField.setAdapter(addressAdapter);
    }

    /**
     * Chooses the search to edit, then fills and wires the views. The order matters: search must
     * be set before any view reads it, and fuelId and distanceId are copied from it before
     * setCountry, updateFuel and the distance lookup use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppUtils.log(TAG, "onCreateView ");
        screenName = "Search";
        mainActivity = (MainActivity) this.getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
        // seiten-status zurücksetzten
        App.fragmentId = 0;
        // Rebuilds the options menu for the page state just reset.
        mainActivity.invalidateOptionsMenu();
        Bundle args = getArguments();
        // Arguments are read only on the first view creation. Afterwards, or without arguments,
        // the app's active search is edited.
        if (args != null && !argumentsRead) {
            if (args.containsKey("search_id")) {
                Integer search_id = args.getInt("search_id");
                // A non-negative search_id loads that saved search. A negative one starts a new
                // search with id -1 and the current-location label as its location.
                if (search_id >= 0) {
                    search = mainActivity.app.getSearch(search_id);
                } else {
                    // neue Suche erzeugen
                    AppUtils.log(TAG, "new search");
                    // The device locale's country is lowercased to match the keys of
                    // fuelTypesByCountry; for example "AT" becomes "at". It falls back to "de"
                    // when no fuel list exists for that key.
                    String country = Locale.getDefault().getCountry().toLowerCase();
                    if (!App.fuelTypesByCountry.containsKey(country)) {
                        // nicht unterstützes land
                        country = "de";
                    }
                    search = new SearchFilter(-1, country, 11, 5, getString(R.string.aktueller_standort), "", true, false, false, "", "location", new ArrayList<String>(), "");
                }
            } else {
                AppUtils.log(TAG, "search args no search_id");
                search = mainActivity.app.activeSearch;
            }
            if (args.containsKey("return_to")) {
                returnTarget = args.getString("return_to");
            }
            argumentsRead = true;
        } else {
            AppUtils.log(TAG, "search args null");
            search = mainActivity.app.activeSearch;
        }
        // search must be non-null from here on, because every view below is filled from it.
        AppUtils.log(TAG, "search " + search.describe(mainActivity, false, false));

        View rootView = inflater.inflate(R.layout.fragment_search_edit, container, false);
        countryText = (TextView) rootView.findViewById(R.id.search_edit_country);
        fuelText = (TextView) rootView.findViewById(R.id.search_edit_fuel);
        distanceText = (TextView) rootView.findViewById(R.id.search_edit_distance);
        saveButton = (Button) rootView.findViewById(R.id.search_edit_save_button);
        clearAddressButton = (ImageView) rootView.findViewById(R.id.search_edit_address_clear);
        clearDescriptionButton = (Button) rootView.findViewById(R.id.search_edit_description_clear);
        locationRadio = (RadioButton) rootView.findViewById(R.id.search_edit_search_type_location);
        addressRadio = (RadioButton) rootView.findViewById(R.id.search_edit_search_type_address);
        addressField = (AutoCompleteTextView) rootView.findViewById(R.id.search_edit_address);
        descriptionEdit = (EditText) rootView.findViewById(R.id.search_edit_description);
        openOnlySwitch = (Switch) rootView.findViewById(R.id.search_edit_open_only);
        publicOnlySwitch = (Switch) rootView.findViewById(R.id.search_edit_public_only);
        rydOnlySwitch = (Switch) rootView.findViewById(R.id.search_edit_ryd_only);
        brandsText = (TextView) rootView.findViewById(R.id.search_edit_brands);

        descriptionEdit.setText(search.description);
        openOnlySwitch.setChecked(search.openOnly);
        publicOnlySwitch.setChecked(search.publicOnly);
        rydOnlySwitch.setChecked(search.rydOnly);
        // An empty brand list means no brand filter and is shown as the all-brands label.
        if (search.brands.isEmpty()) {
            brandsText.setText(getString(R.string.alle_marken));
        } else {
            brandsText.setText(TextUtils.join(", ", search.brands));
        }

        loadAddresses();
        // Same setup as refreshAddressAdapter, built with getContext() instead of mainActivity.
        addressAdapter = new AddressAutocompleteAdapter(getContext(), addresses, this);
        addressAdapter.sort(new Comparator<AddressSuggestion>() {
            public int compare(AddressSuggestion a, AddressSuggestion b) {
                return a.getDisplayName().compareTo(b.getDisplayName());
            }
        });
        addressField.setAdapter(addressAdapter);
        // An unsupported stored country is replaced by "de", the same fallback used for a new
        // search.
        if (!App.fuelTypesByCountry.containsKey(search.country)) {
            search.country = "de";
        }
        // The form edits these copies; only the save handler writes them back into search.
        fuelId = search.fuelType;
        distanceId = search.distance;

        // This runs on the UI thread, so setCountry's runnable runs at once and countryCode is set
        // before updateFuel runs.
        setCountry(search.country);
        updateFuel(search.country);

        addressField.setText(search.location);
        // A search on the current position gets the location radio and a reverse geocode to derive
        // its country; any other location is treated as an address.
        if (search.location.equals(getString(R.string.aktueller_standort))) {
            addressField.setActivated(false);
            locationRadio.setChecked(true);
            // A new task starts only if none exists or the last one set done. A finished task sets
            // done whatever its result.
            if(reverseGeocodeTask == null || reverseGeocodeTask.done) {
                AppUtils.log(TAG, "new");
                reverseGeocodeTask = new ReverseGeocodeTask();
                reverseGeocodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            addressRadio.setChecked(true);
        }

        // Values and labels are parallel arrays: value i is shown as label i. When miles are in
        // use, the mile arrays replace both.
        String[] entfernungen_werte = mainActivity.getResources().getStringArray(R.array.entfernungValues);
        String[] entfernungen_bezeichnung = mainActivity.getResources().getStringArray(R.array.entfernung);
        if (App.useMiles) {
            entfernungen_werte = mainActivity.getResources().getStringArray(R.array.entfernungmileValues);
            entfernungen_bezeichnung = mainActivity.getResources().getStringArray(R.array.entfernungmile);
        }
        int i = 0;
        // Example: if distanceId is 5 and "5" sits at index 2 of the values, label 2 is shown.
        // With no match, the text keeps its layout value.
        for (String entfernung : entfernungen_werte) {
            if (entfernung.equals(distanceId.toString())) {
                distanceText.setText(entfernungen_bezeichnung[i]);
            }
            i++;
        }
        // The picker gets the same arrays, so the index chosen in its dialog maps back to the
        // matching value.
        distanceText.setOnClickListener(new DistancePickerListener(this, entfernungen_bezeichnung, entfernungen_werte));

        locationRadio.setOnClickListener(new View.OnClickListener(
        ) {
            @Override
            public void onClick(View view) {
                // Asks for location permission, then switches the field to the current-location
                // label and starts a geocode unless one is still running.
                mainActivity.requestLocationPermission();

                addressField.setText(getString(R.string.aktueller_standort));
                addressField.setActivated(false);
                if(reverseGeocodeTask == null || reverseGeocodeTask.done) {
                    reverseGeocodeTask = new ReverseGeocodeTask();
                    reverseGeocodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                addressField.clearFocus();
            }
        });

        addressRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the saved location. Requesting focus then runs the focus listener,
                // which ticks this radio and blanks the current-location label.
                addressField.setText(search.location);
                addressField.requestFocus();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.log(TAG, "searchbutton.onClick ");
                // Nothing is saved while the activity reports it is not ready for a search.
                if(!mainActivity.isReadyForSearch()) {
                    return;
                }

                AppUtils.log(TAG, "land: '" + countryCode + "' " + App.fuelTypesByCountry.containsKey(countryCode));
                addressText = addressField.getText().toString().trim();
                // An empty field means the current position. Example: "  " trims to "" and becomes
                // the current-location label, while "a" stays one character long and is refused
                // below.
                if(addressText.toLowerCase().equals("")) {
                    addressText = getString(R.string.aktueller_standort);
                }
                if (addressText.length() < 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.search_edit_adress_too_short_title));
                    builder.setMessage(getString(R.string.search_edit_adress_too_short_message));
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                    return;
                }
                // The trimmed text is written back so the field shows what is saved.
                addressField.setText(addressText);
                search.description = descriptionEdit.getText().toString().trim();
                // brands is not copied here, because the brand dialog's OK button writes
                // search.brands directly.
                search.country = countryCode;
                search.fuelType = fuelId;
                search.distance = distanceId;
                search.location = addressText;
                search.openOnly = openOnlySwitch.isChecked();
                search.publicOnly = publicOnlySwitch.isChecked();
                search.rydOnly = rydOnlySwitch.isChecked();
                // saveSearch returns the stored id; a new search arrives here with id -1. The
                // search is re-read by that id, so the active search and active_search_id both
                // come from what getSearch returns.
                Integer search_id = mainActivity.app.saveSearch(search, search.id);
                search = mainActivity.app.getSearch(search_id);
                mainActivity.app.activeSearch = search;
                prefs.edit().putInt("active_search_id", search.id).commit();
                inputMethodManager.hideSoftInputFromWindow(
                        saveButton.getWindowToken(),
                        0
                );

                // The search is already saved at this point. When permission is still missing, the
                // handler requests it and stops without navigating.
                if (mainActivity.needLocationAccess()) {
                    if (!mainActivity.hasLocationPermission()) {
                        mainActivity.requestLocationPermission();
                        return;
                    }
                }

                // The trailing star comes from updateFuel. While the star dialog is enabled, that
                // dialog handles navigation, and it always goes to the list.
                if (fuelText.getText().toString().endsWith("*")) {
                    if (prefs.getBoolean("show_star_info_window", true)) {
                        showStarInfoDialog();
                        return;
                    }
                }
                // Maps returnTarget to a page id: "map" gives 2, "favoriten" gives 3, anything
                // else gives 1.
                if (returnTarget.equals("map")) {
                    App.fragmentId = 2;
                } else if (returnTarget.equals("favoriten")) {
                    App.fragmentId = 3;
                } else {
                    App.fragmentId = 1;
                }
                mainActivity.waitForLocationAccess(mainActivity, true);
            }
        });

        clearDescriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionEdit.setText("");
                descriptionEdit.requestFocus();
            }
        });

        clearAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.log(TAG, "address_clearbutton onclick");
                addressField.setText("");
                // Stops the focus listener from refilling the field with the saved location.
                addressCleared = true;
                addressField.showDropDown();
                addressField.requestFocus();
            }
        });

        addressField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.log(TAG, "address onclick '" + addressField.getText() + "'");
                // beim Klick auf das Adressfeld den Text "aktueller Standort" löschen
                if (addressField.getText().toString().equals(getString(R.string.aktueller_standort))) {
                    AppUtils.log(TAG, "onclick set text");
                    addressField.setText("");
                }
                if (addressField.getText().toString().equals("")) {
                    AppUtils.log(TAG, "onFocusChanged show dropdown");
                    // The dropdown opens on an empty field only when there are saved addresses to
                    // show.
                    if (!addresses.isEmpty()) {
                        addressField.showDropDown();
                    }
                }
                addressField.requestFocus();
            }
        });

        addressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppUtils.log(TAG, "onFocusChanged " + hasFocus + " " + v.getId() + " '" + addressField.getText().toString() + "'");
                // On focus the field is reset to the saved location unless the user cleared it.
                // The current-location label is then blanked so typing starts empty, and the
                // address radio is ticked because focusing the field means entering an address.
                if (hasFocus) {
                    if (!addressCleared) {
                        addressField.setText(search.location);
                    }
                    if (addressField.getText().toString().equals(getString(R.string.aktueller_standort))) {
                        AppUtils.log(TAG, "onFocusChange set text");
                        addressField.setText("");
                    }
                    if (addressField.getText().toString().equals("")) {
                        AppUtils.log(TAG, "onFocusChanged show dropdown");
                    }
                    addressRadio.setChecked(true);
                } else {
                    AppUtils.log(TAG, "onFocusChange: hideSoftInput");
                }
            }
        });

        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.select_country));
                List countries = Arrays.asList(mainActivity.getResources().getStringArray(R.array.countryValues));
                ArrayList countryList = new ArrayList<String>(countries);
                CountryAdapter countryAdapter = new CountryAdapter(mainActivity, countryList);
                builder.setNegativeButton(getString(R.string.select_country_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setAdapter(countryAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-reads countryValues, the same array the adapter was built from, so
                        // which picks the code at the tapped row.
                        String[] countryValues = mainActivity.getResources().getStringArray(R.array.countryValues);
                        // Both calls get the chosen code. setCountry queues its update first;
                        // updateFuel then swaps fuelId for the new country's first fuel if the old
                        // fuel is not offered there.
                        setCountry(countryValues[which]);
                        updateFuel(countryValues[which]);
                    }
                });
                builder.show();
            }
        });

        fuelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.search_edit_select_fuel));
                // The list comes from the current countryCode, or the default one for a country
                // without its own. The click handler re-reads the same array, so indices match.
                List fuelTypes = Arrays.asList(App.fuelTypesByCountry.get(App.fuelTypesByCountry.containsKey(countryCode) ? countryCode : "default"));
                ArrayList fuelTypesList = new ArrayList<String>(fuelTypes);
                FuelTypeAdapter fuelAdapter = new FuelTypeAdapter(mainActivity, fuelTypesList, countryCode);
                builder.setNegativeButton(getString(R.string.select_country_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setAdapter(fuelAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] fuelTypes = App.fuelTypesByCountry.get(App.fuelTypesByCountry.containsKey(countryCode) ? countryCode : "default");
                        // updateFuel then checks the picked id against the country's list and adds
                        // the star if that fuel is priced.
                        fuelId = Integer.valueOf(fuelTypes[which]);
                        updateFuel(countryCode);
                    }
                });
                builder.show();

            }
        });

        brandsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.select_brands));
                // Entry 0 is the all-brands item; entries from 1 on are App.brandNames in order.
                List<String> brands = new ArrayList<String>();
                brands.add(getString(R.string.alle_marken));
                brands.addAll(Arrays.asList(App.brandNames));
                boolean[] checked = new boolean[brands.size()];
                int checkedIndex = 0;
                // Ticks each brand already in search.brands. Example with entries [all, A, B] and
                // search.brands [B]: checked becomes [false, false, true]. If search.brands held
                // the all-brands label, entry 0 is unticked and checkedIndex 1 leaves every later
                // entry unticked. An empty brand list also opens with nothing ticked.
                for (int i = 0; i < brands.size(); i++) {
                    checked[i] = true;
                    if (search.brands.contains(brands.get(i)) && checkedIndex == 0) {
                        if (i == 0) {
                            checked[i] = false;
                            checkedIndex = 1;
                        } else {
                            checked[i] = true;
                        }
                    } else {
                        checked[i] = false;
                    }
                }
                // checked is shared with the OK handler and must stay in step with the list's
                // ticks, so every row change made here is mirrored into it.
                builder.setMultiChoiceItems(brands.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialogInterface, int checked_item, boolean isChecked) {
                        ListView listView = ((AlertDialog) dialogInterface).getListView();
                        // Toggling entry 0 ticks or unticks every brand along with it.
                        if (checked_item == 0) {
                            if (listView.isItemChecked(0)) {
                                for (int i = 1; i < listView.getCount(); i++) {
                                    listView.setItemChecked(i, true);
                                    checked[i] = true;
                                }
                            } else {
                                for (int i = 1; i < listView.getCount(); i++) {
                                    listView.setItemChecked(i, false);
                                    checked[i] = false;
                                }
                            }
                        } else {
                            // Unticking a brand unticks the all-brands entry. Ticking one ticks
                            // the all-brands entry again once checked shows every brand ticked.
                            if (!listView.isItemChecked(checked_item)) {
                                listView.setItemChecked(0, false);
                                checked[0] = false;
                            } else {
                                boolean allBrandsChecked = true;
                                for (int i = 1; i < listView.getCount(); i++) {
                                    if (checked[i] == false) {
                                        allBrandsChecked = false;
                                    }
                                }
                                if (allBrandsChecked) {
                                    listView.setItemChecked(0, true);
                                    checked[0] = true;
                                }
                            }
                        }
                        // Records the clicked row itself, after the group updates above.
                        checked[checked_item] = isChecked;
                        String currentItem = brands.get(checked_item);
                    }
                });
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ArrayList<String> selectedBrands = new ArrayList<String>();
                        // With entry 0 ticked, only that entry is collected, and the list is
                        // cleared below. Otherwise each ticked brand is collected. Example:
                        // checked [false, true, true] gives [A, B]; [true, true, true] gives
                        // [all], which then becomes an empty list.
                        for (int i = 0; i < brands.size(); i++) {
                            if (checked[i]) {
                                if (i == 0 || !checked[0]) {
                                    selectedBrands.add(brands.get(i));
                                }
                            }
                        }
                        if (selectedBrands.isEmpty()) {
                        }
                        AppUtils.log(TAG, "search " + selectedBrands.toString());
                        // An empty list stands for all brands, both in search.brands and in the
                        // label.
                        if (!selectedBrands.isEmpty() && selectedBrands.get(0).equals(getString(R.string.alle_marken))) {
                            selectedBrands.clear();
                        }
                        if (selectedBrands.isEmpty()) {
                            brandsText.setText(getString(R.string.alle_marken));
                        } else {
                            brandsText.setText(TextUtils.join(", ", selectedBrands));
                        }
                        // search.brands changes here, not in the save handler.
                        search.brands = selectedBrands;
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                brandsDialog = builder.create();
                brandsDialog.show();
            }
        });
        return rootView;
    }

    /**
     * The current or last geocode task. onCreateView and the location radio start a new one only
     * when this is null or done.
     */
    ReverseGeocodeTask reverseGeocodeTask = null;

    /**
     * Looks up the country of the user's position off the UI thread and applies it to the form.
     * Returns false when interrupted or when the geocoder throws IOException, and true otherwise,
     * including when no position arrived in time.
     */
    public class ReverseGeocodeTask extends AsyncTask<Void, Void, Boolean> {

        public Boolean done = false;
        protected void onPreExecute () {
            
        };

        protected Boolean doInBackground(Void... unused) {
            AppUtils.log(TAG, "ReverseGeocodeTask.doInBackground start");
            Geocoder gc = new Geocoder(mainActivity, Locale.getDefault());

            int tries = 0;
            try {
                // bis zu 30 x 500ms auf einen Standort warten
                while(App.userLocation == null && tries < 30) {
                    // The wait lasts at most 30 × 500 ms, that is 15 seconds. cancel(true) from
                    // onStop interrupts the sleep, and the task then returns false.
                    Thread.sleep(500);
                    tries += 1;
                    Thread.yield();
                    AppUtils.log(TAG, "wait 500ms for location, gps_off: " + App.gpsDisabled + ", net_off: "  + App.networkDisabled);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }

            try {
                AppUtils.log(TAG, "ReverseGeocodeTask location: " + App.userLocation);
                if (App.userLocation != null) {
                    // Asks for at most one address. getFromLocation blocks, which is why it runs
                    // on this background thread.
                    List<Address> addressList = gc.getFromLocation(App.userLocation.getLatitude(), App.userLocation.getLongitude(), 1);
                    if (addressList != null) {
                        for (Address address : addressList) {
                            String countryCode = address.getCountryCode();
                            // An address without a country code is skipped.
                            if(countryCode == null) {
                                continue;
                            }
                            // Lowercased to match the lowercase codes used here as map keys and in
                            // resource names, such as "de".
                            countryCode = countryCode.toLowerCase();
                            AppUtils.log(TAG, "ReverseGeocodeTask cc: " + countryCode + " " + address.toString());
                            final String code = countryCode;
                            // Both updates are queued on the UI thread in this order, so
                            // countryCode is set before updateFuel runs. setCountry posts its own
                            // work; updateFuel is posted here.
                            setCountry(code);
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateFuel(code);
                                }
                            });
                        }
                    }
                    // done is set here when a location was available, and by onPostExecute
                    // whatever the result.
                    done = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }


            return true;
        }
        /**
         * Marks the task finished so the next request may start a new one.
         */
        protected void onPostExecute(Boolean result) {
            done = true;
        }

        /**
         * AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so done is
         * set here too; without it, no later geocode could start after onStop.
         */
        protected void onCancelled() {
            AppUtils.log(TAG, "ReverseGeocodeTask.onCancelled");
            done = true;
            super.onCancelled();
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // Tells the activity which page is showing.
        mainActivity.currentFragmentId = pageState;
        AppUtils.log(TAG, "onResume start");
        try {
            // getActionBar returns null when the activity has no action bar; the catch then skips
            // the title and action-bar update.
            mainActivity.getActionBar().setTitle(R.string.activity_search_edit_title);
            mainActivity.updateActionBar();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) interrupts a task that is still waiting for a location; cancelling a task
        // that has already finished has no effect.
        if(reverseGeocodeTask != null) {
            reverseGeocodeTask.cancel(true);
        }
    }
}
