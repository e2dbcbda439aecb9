/*
 * Runs the search screen, where the user picks a country, fuel type, distance and place and then
 * starts a price search. onCreateView inflates the layout, finds the views, fills the fuel and
 * distance spinners through initSpinners and the history list through fillSearchList, then wires
 * the button listeners. Choices are kept in the default SharedPreferences under "land",
 * "sorte"+country, "sorte", "entfernung", "ort" and "suchen" (the search history), and later calls
 * here read them back. A tapped history entry and performSearch both fill the fields and then fire
 * the search button's click, so these searches all go through that one handler.
 * AppBase.fragment_id is set to 0 when the screen is built and to 1 just before location access is
 * checked for a search.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends BaseFragment {
    private static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Assigned in fillSearchList, not in onCreateView, so fillSearchList must run before the place
     * field's click listener is registered.
     */
    protected EditText ort;
    protected Button searchbutton,locationbutton, clearbutton,land;
    private MainActivity mainActivity;
    private Spinner sorte,entfernung;
    private String sorte_value,entfernung_value,land_value,ort_value;
    /**
     * Copied into mainActivity.selected_fragment_id on every resume.
     */
    public Integer fragment_id=0;
    SharedPreferences prefs;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Utility.logd(TAG,"onCreateView ");

        name="Search";

        // The cast throws ClassCastException if the hosting activity is not a MainActivity.
        mainActivity = (MainActivity) getLifecycleActivity();

        prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // The shared id is set to 0 before the options menu is invalidated and rebuilt.
        AppBase.fragment_id=0;
        mainActivity.invalidateOptionsMenu();

        View view = inflater.inflate(R.layout.fragment_suche, container, false);

        land = (Button) view.findViewById(R.id.country);
        sorte = (Spinner) view.findViewById(R.id.sortespinner);
        entfernung = (Spinner) view.findViewById(R.id.entfernungspinner);
        searchbutton = (Button) view.findViewById(R.id.searchbutton);
        clearbutton = (Button) view.findViewById(R.id.ort_clear);
        locationbutton  = (Button) view.findViewById(R.id.locationbutton);

        // Needs sorte and entfernung found first. With no stored country the country argument is
        // "", which initSpinners replaces with the device locale, but the fuel key uses the
        // default "de", so it reads "sortede" with fallback "11".
        initSpinners(prefs.getString("land",""),prefs.getString("sorte"+prefs.getString("land","de"),"11"), prefs.getString("entfernung","5"));
        // Besides the history list, this finds the place field and sets the country button's text.
        fillSearchList(view);

        locationbutton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                mainActivity.ask_for_location_permission_if_needed();
                // The current-location text is the value the search handler treats as a search
                // around the device position.
                ort.setText(getString(R.string.aktueller_standort));
            }

        });
        searchbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utility.logd(TAG,"searchbutton.onClick ");
                if (!mainActivity.check_network_access_ok()) {
                    return;
                }

                // The button text, lowercased, is the key into AppBase.land_fuel_search and into
                // the per-country preferences.
                land_value=land.getText().toString().toLowerCase();
                String[] entfernungs_tab = getResources().getStringArray(R.array.entfernungValues);
                String[] fuellist =AppBase.land_fuel_search.get(land_value);

                Integer pos_sorte =sorte.getSelectedItemPosition();
              // Falls back to the first fuel when the spinner position is past this country's fuel
              // list, e.g. position 4 against a list of 3 codes gives 0.
              if (sorte.getSelectedItemPosition() >= fuellist.length) { pos_sorte=0; }
                sorte_value=fuellist[pos_sorte];

                // Reads the same entfernungValues array that initSpinners used to set the spinner
                // position, so the position maps straight to a stored value.
                entfernung_value=entfernungs_tab[entfernung.getSelectedItemPosition()];

                ort_value=ort.getText().toString().trim();
                // An empty or blank place field is treated as a search at the current location.
                if (ort_value.toLowerCase().equals("")) { ort_value=getString(R.string.aktueller_standort); }
                ort.setText(ort_value);

                // Each write commits synchronously. The fuel is stored both per country and under
                // the plain "sorte" key.
                prefs.edit().putString("land",land_value).commit();
                prefs.edit().putString("sorte"+land_value,sorte_value).commit();
                prefs.edit().putString("sorte",sorte_value).commit();
                prefs.edit().putString("entfernung",entfernung_value).commit();
                // A current-location search goes into the history without a country. A named place
                // is stored as place, tab, country, e.g. "Berlin\tde", so choosing it later can
                // restore the country too.
                if (ort_value.toLowerCase().equals((getString(R.string.aktueller_standort)).toLowerCase())) {
                    prefs.edit().putString("suchen",AppBase.set_searches(ort_value, prefs.getString("suchen", ""))).commit();
                } else {
                    prefs.edit().putString("suchen", AppBase.set_searches(ort_value+"\t"+land_value,prefs.getString("suchen", ""))).commit();
                }

                prefs.edit().putString("ort",ort_value).commit();

                InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before leaving the screen.
                imm.hideSoftInputFromWindow(searchbutton.getWindowToken(), 0);

                // If location is needed but not granted, only the permission request happens here
                // and no search starts.
                if (mainActivity.need_location_access() && !mainActivity.hasLocationPermission()) {
                    mainActivity.ask_for_location_permission_if_needed();
                } else {
                    // A trailing "*" marks a fuel in AppBase.land_fuel_star (added by
                    // initSpinners). Until the user hides it, the info dialog is shown first and
                    // its buttons start the search instead.
                    if (sorte.getSelectedItem().toString().endsWith("*") && prefs.getBoolean("show_star_info_window",true)) {
                        show_star_info_window();
                    } else {
                        // The shared id is set to 1 before check_location_access_wait is called,
                        // here and in both star dialog buttons.
                        AppBase.fragment_id=1;
                        mainActivity.check_location_access_wait(mainActivity, true);
                    }
                }

            }

        });
        clearbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empties the field, focuses it and opens the keyboard so a new place can be typed
                // at once.
                ort.setText("");
                ort.setFocusableInTouchMode(true);
                ort.requestFocus();
                ((InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(ort, InputMethodManager.SHOW_IMPLICIT);
            }

        });
        ort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the current-location text is cleared on tap; a typed place stays for
                // editing.
                if (ort.getText().toString().equals(getString(R.string.aktueller_standort))) { ort.setText(""); }

                ort.setFocusableInTouchMode(true);
                ort.requestFocus();
                ((InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(ort, InputMethodManager.SHOW_IMPLICIT);
            }

        });
        land.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());

                builder.setTitle(getString(R.string.select_country));

                List<String> countries_tab = Arrays.asList(getResources().getStringArray(R.array.countryValues));
                // A modifiable copy of the country codes is handed to CountryAdapter.
                ArrayList<String> countries = new ArrayList<String>(countries_tab);

                CountryAdapter itemsAdapter = new CountryAdapter(getLifecycleActivity(), countries);


                builder.setNegativeButton(getString(R.string.select_country_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        }
                );
                builder.setAdapter(itemsAdapter, new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        String[] land_tab = getResources().getStringArray(R.array.countryValues);
                        // The index refers to the same countryValues array the adapter lists, so
                        // it gives the picked code.
                        String choosen_country=land_tab[which];
                        land.setText(choosen_country.toUpperCase());
                        // Refills the spinners with the fuel last stored for that country. Nothing
                        // is written to preferences until a search runs.
                        initSpinners(choosen_country,prefs.getString("sorte"+choosen_country,"11"),prefs.getString("entfernung","5"));



                    }


                });

                builder.show();


            }

        });
        
        return view;
    }
    public void fillSearchList(View rootview) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity());

        final String jahrzehnte_wert=prefs.getString("suchen","");

        // The first element of the returned array is the last search and the rest are the history
        // entries.
        String[] jahrzehnte_liste=AppBase.get_searches(jahrzehnte_wert);

        // One shorter than the history array because the first element is split off into start.
        String[] jahrzehnte_kurz=new String[jahrzehnte_liste.length-1];

        // The first entry is the last search, the rest fill the list
        Integer i=0,j=0;
        String start="";
        for (String str: jahrzehnte_liste) {
            if (i++==0) { start=str;
            } else { jahrzehnte_kurz[j++]=str; }

        }
        ListView suchliste = (ListView) rootview.findViewById(R.id.searchlist);
        // The adapter is given this fragment along with the entries.
        SearchListAdapter jlist = new SearchListAdapter(getLifecycleActivity(),jahrzehnte_kurz,this);

        ort = (EditText) rootview.findViewById(R.id.ort);
        searchbutton = (Button) rootview.findViewById(R.id.searchbutton);



        suchliste.setAdapter(jlist);

        // A final alias so the anonymous listener can read the entries by position.
        final String[] ze=jahrzehnte_kurz;
        suchliste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String h=ze[position].toString();

                String[] parts = h.split("\t");
                // Attention: This is \t not \\t  !!!

                if (parts.length==1)
                {
                    // A one-part entry has no country, so the stored country and its fuel are
                    // used.
                    ort.setText(parts[0]);
                    String standard_land=prefs.getString("land","de").toUpperCase();
                    land.setText(standard_land);
                    initSpinners(standard_land.toLowerCase(), prefs.getString("sorte"+standard_land.toLowerCase(),"11"), prefs.getString("entfernung","5"));

                } else {
                    ort.setText(parts[0]);
                    land.setText(parts[1].toUpperCase());
                    // A two-part entry switches the country button and spinners to the entry's
                    // country.
                    initSpinners(parts[1].toLowerCase(), prefs.getString("sorte"+parts[1].toLowerCase(),"11"), prefs.getString("entfernung","5"));
                }

                // The click runs the full search handler, so the entry is saved again and
                // searched.
                searchbutton.performClick();

            }
        });

        String country_language = getResources().getConfiguration().locale.getCountry();


        // With no stored country, a device locale of FR, ES, AT, IT, PT or LU becomes the country
        // and is saved. Otherwise the stored country, or "de", is shown.
        if (prefs.getString("land","").equals("") && ( country_language.equals("FR") || country_language.equals("ES") || country_language.equals("AT") || country_language.equals("IT") || country_language.equals("PT") || country_language.equals("LU"))) {
            land.setText( country_language);
            prefs.edit().putString("land",country_language.toLowerCase()).commit();
        } else {
            land.setText( prefs.getString("land","de").toUpperCase());
        }

        // With no last search the field shows the current-location text.
        if (start.trim().equals(""))
        {
            ort.setText(getString(R.string.aktueller_standort));
        } else {
            String[] parts = start.split("\t");
            // Attention: This is \t not \\t  !!!
            if (parts.length==1)
            {
                ort.setText(start );
            } else {
                ort.setText(parts[0]);
                land.setText(parts[1].toUpperCase());
            }
            // The country button is then set from the stored preference again, replacing any
            // country taken from the entry.
            land.setText(prefs.getString("land","de").toUpperCase());
        }

    }
    public void initSpinners(String land, String w_sort, String w_ent) {

        Integer i=0;
        String gewaehltesLand="de" ;
        String[] land_tab = getResources().getStringArray(R.array.countryValues);
        String[] entfernungs_tab = getResources().getStringArray(R.array.entfernungValues);


        gewaehltesLand=land.toLowerCase();

        // An empty country falls back to the device locale's country code.
        if (gewaehltesLand.equals("")) {
            gewaehltesLand= Locale.getDefault().getCountry().toLowerCase();
        }

        i=0;
        for (String a : land_tab) {
            if (a.equals(gewaehltesLand)) { break; }
            i++;
        }
        // A code not found in countryValues is replaced by "de", so the fuel map lookup uses a
        // listed code.
        if (i>=land_tab.length) {
            gewaehltesLand="de";
        }

        // Fillin values for the search dropdown Menu fuel
        String[] fuellist_tab =AppBase.land_fuel_search.get(gewaehltesLand);
        String[] fuelstar_tab =new String[0];
        // Countries without an entry in the star map get an empty list, so no label gets a star.
        if (AppBase.land_fuel_star.containsKey(gewaehltesLand)) fuelstar_tab =AppBase.land_fuel_star.get(gewaehltesLand);

        List<String> fuellist = new ArrayList<String>();
        for (String item : fuellist_tab) {
            // Each fuel code names a string resource, e.g. code "11" gives "sorte_11", looked up
            // in this package.
            Integer resource_item = getResources().getIdentifier("sorte_"+item, "string", "de.briremex.benzinpreisblitz");
            String fueladd=getResources().getString(resource_item);
              for (String staritem : fuelstar_tab) {
                  // A star is appended once for each match in the star list, which the search
                  // handler later checks with endsWith("*").
                  if (item.equals(staritem)) fueladd+="*";
              }
            fuellist.add(fueladd);
        }


        String[] fuellist_filled=new String[fuellist.size()];
        fuellist.toArray(fuellist_filled);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getLifecycleActivity(),  android.R.layout.simple_spinner_item, fuellist_filled);

        i=0;
        for (String a : fuellist_tab) {
            if (a.equals(w_sort)) { break; }
            i++;
        }
        // An unknown fuel code selects the first fuel.
        if (i>=fuellist_tab.length) {
            i=0;
        }
        Integer posSorte=i;

        i=0;
        for (String a : entfernungs_tab) {
            if (a.equals(w_ent)) { break; }
            i++;
        }
        // An unknown distance value selects the first distance.
        if (i>=entfernungs_tab.length) {
            i=0;
        }
        Integer posEntfernung=i;


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only the fuel spinner gets a new adapter; the distance spinner keeps its adapter and
        // only its selection changes.
        sorte.setAdapter(adapter);

        sorte.setSelection(posSorte);
        entfernung.setSelection(posEntfernung);
    }
    /**
     * Takes a history string in the stored format: a place alone keeps the current country and
     * spinners, and place plus tab plus country switches to that country. Then it fires the search
     * button.
     */
    public void performSearch(String h) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity());

        String[] parts = h.split("\t");
        // Attention: This is \t not \\t  !!!

        if (parts.length==1)
        {
            ort.setText(h);

        } else {
            ort.setText(parts[0]);
            land.setText(parts[1].toUpperCase());
            initSpinners(parts[1].toLowerCase(), prefs.getString("sorte"+parts[1].toLowerCase(),"11"), prefs.getString("entfernung","5"));
        }

        searchbutton.performClick();
    }
    /**
     * Rebuilds the history: the first entry (the last search) is always kept, every other entry
     * equal to ort is dropped, and the rest are joined with newlines for AppBase.set_searches.
     */
    public void delSearchListEntry(String ort) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity());

        String erster="";
        String wert="";
        Integer i=0;

        String[] tiere=AppBase.get_searches(prefs.getString("suchen",""));
        for (String e : tiere) {
            if (i==0) {  erster=e; }
                else {
                if (!e.equals(ort))
                    wert+=e+"\n";
            }
            i++;
        }
        prefs.edit().putString("suchen",AppBase.set_searches(erster,wert)).commit();
        // The list is rebuilt from the updated preference so the adapter's array matches the
        // stored history. The chosen country is kept so it still matches the fuel spinner.
        String gewaehlt=land.getText().toString();
        fillSearchList(getView());
        land.setText(gewaehlt);
    }

    /**
     * Explains the starred fuels. Both buttons continue the search, and the hide button also
     * stores false so later searches skip this dialog. Cancelling with back has no listener, so no
     * search starts.
     */
    public void show_star_info_window() {
        Utility.logd(TAG,"show_star_info_window start ");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.star_info_title));
        builder.setMessage(getString(R.string.star_info_message)).setCancelable( true).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
                 dialog.dismiss();
                 AppBase.fragment_id = 1;
                    mainActivity.check_location_access_wait(mainActivity, true);
                }
            }).setNegativeButton(getString(R.string.star_info_message_hide), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                prefs.edit().putBoolean("show_star_info_window",false).commit();
                dialog.dismiss();
                AppBase.fragment_id = 1 ;
                    mainActivity.check_location_access_wait(mainActivity, true);
                }
            });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Tells MainActivity which screen is showing each time it resumes.
        mainActivity.selected_fragment_id=fragment_id;
        Utility.logd(TAG,"onResume start");

        try {
            // getActionBar returns null without an action bar, and the resulting
            // NullPointerException is caught so the title is just skipped.
            mainActivity.getActionBar().setTitle(R.string.nav_drawer_search);
        } catch (NullPointerException npe) {
            //  MainActivity didn't have an action bar
        }
    }



}
