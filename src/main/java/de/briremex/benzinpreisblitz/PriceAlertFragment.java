/*
 * Lets the user set up a price alert by choosing a fuel type, a price threshold and which
 * favourite stations to watch, then saves it and sends it to a server. onCreateView rebuilds the
 * station selection from shared preferences, wires up the price field and the step buttons, fills
 * the fuel spinner and shows the favourites for the chosen fuel. The save menu action validates
 * the input, writes the four pricealert_* preferences and then starts SubmitPriceAlertAsyncTask.
 * That task's submitPriceAlert reads those same preferences back, so the save must finish before
 * the submit runs. selectedlist is shared with the station list adapter, and it is what gets saved
 * as the station list.
 */
package de.briremex.benzinpreisblitz;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceAlertFragment extends BaseFragment {
    public static final String TAG = PriceAlertFragment.class.getSimpleName();

    private MainActivity mainActivity;
    private SharedPreferences prefs;
    private Switch pricealert_active;
    private Spinner pricealert_sorte;
    private EditText pricealert_price;
    /**
     * Station ids chosen for the alert; the same list object is handed to the list adapter in
     * update_favorites_list and serialized on save.
     */
    public ArrayList<Integer> selectedlist = new ArrayList<Integer>();
    private ListView pricealert_list;
    private TextView pricealert_list_hinweis;
    private Button price_down;
    private Button price_up;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utility.logd(TAG, "onCreateView ");

        super.onCreate(savedInstanceState);
        name = "PriceAlert";
        mainActivity = ((MainActivity) getLifecycleActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        AppBase.fragment_id = 7;

        View rootView = inflater.inflate(R.layout.fragment_price_alert, container, false);

        // Both preferences hold comma-separated station ids; an empty string splits to a single
        // empty element, which the blank checks below skip.
        String[] pricealert_stations = prefs.getString("pricealert_stations", "").split(",");
        String[] favoriten = prefs.getString("favoriten", "").split(",");

        // Keeps only saved alert stations that are still favourites, in saved order. Example:
        // pricealert_stations "12,15," and favoriten "15,20" give selectedlist [15], since 12 is
        // no longer a favourite. Integer.parseInt throws if a kept entry is not a number.
        for (String fav: pricealert_stations) {
            Boolean found = Boolean.FALSE;

            for (String pfa: favoriten) {
                if (!fav.trim().equals("")) {
                    if (pfa.equals(fav)) {
                        found = Boolean.TRUE;
                    }
                }
            }

            if (found && !fav.trim().equals(""))
                selectedlist.add(Integer.parseInt(fav));
        }

        pricealert_active = (Switch) rootView.findViewById(R.id.pricealert_active);
        pricealert_sorte = (Spinner) rootView.findViewById(R.id.pricealert_sorte);
        pricealert_price = (EditText) rootView.findViewById(R.id.pricealert_price);
        pricealert_list = (ListView) rootView.findViewById(R.id.pricealert_list);
        price_down = (Button) rootView.findViewById(R.id.pricealert_price_down);
        price_up = (Button) rootView.findViewById(R.id.pricealert_price_up);
        pricealert_list_hinweis = (TextView) rootView.findViewById(R.id.pricealert_list_hinweis);

        // Restores the last saved state; the price is kept as the raw text the user typed, decimal
        // comma included.
        pricealert_price.setText(prefs.getString("pricealert_price", ""));
        pricealert_active.setChecked(prefs.getBoolean("pricealert_active", false));

        // Changing the fuel type reloads the favourites list, because which stations appear
        // depends on the selected fuel.
        pricealert_sorte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                update_favorites_list();
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        pricealert_price.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text taken before each edit, used to undo an edit that adds a second
            // decimal separator.
            String oldprice_string;
            public void afterTextChanged(Editable s) {
                // Counts separators by how much the string shrinks when they are removed, e.g.
                // "1,45" has length 4 and "145" length 3, so one comma.
                int cpo_point = s.toString().length() - s.toString().replace(".", "").length();
                int cpo_comma = s.toString().length() - s.toString().replace(",", "").length();

                // only one decimal separator allowed, otherwise revert the input
                if (cpo_point + cpo_comma > 1) {
                    // Example: typing "." into "1,45" gives two separators, so the text goes back
                    // to "1,45" and the cursor moves back one place, capped at the text length.
                    // The setText call runs this watcher again with the restored text.
                    int cp = pricealert_price.getSelectionStart();
                    pricealert_price.setText(oldprice_string);
                    pricealert_price.setSelection(Math.min(cp-1, pricealert_price.length()));
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldprice_string = s.toString();
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        price_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts both comma and dot by converting to the dot form that BigDecimal parses.
                String price_string = pricealert_price.getText().toString().replace(",",".");
                BigDecimal price;

                try {
                    price = new BigDecimal(price_string);
                }
                catch(NumberFormatException e) {
                    // An empty or unparsable field starts from 0.019, so one step down shows
                    // "0,009".
                    price = new BigDecimal("0.019");
                }

                // Rounds to three decimals HALF_UP before stepping, e.g. "1,4596" becomes 1.460
                // and then 1.450.
                price = price.setScale(3, RoundingMode.HALF_UP);
                BigDecimal step = new BigDecimal("0.01");
                BigDecimal bd_res;

                // Steps down only while the price is above 0.01; a price at or below that is left
                // as it is. Example: 1.459 becomes 1.449, while 0.005 stays 0.005.
                if (price.compareTo(step) > 0)
                    bd_res = price.subtract(step);
                else
                    bd_res = price;

                // Shown with a decimal comma and keeps the three decimals from setScale, e.g. 1.45
                // stepped down shows "1,440".
                String result = bd_res.toString().replace(".",",");
                pricealert_price.setText(result);
            }
        });

        price_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String price_string = pricealert_price.getText().toString().replace(",",".");
                BigDecimal price;

                try {
                    price = new BigDecimal(price_string);
                }
                catch(NumberFormatException e) {
                    // An empty or unparsable field starts from -0.001, so one step up shows
                    // "0,009".
                    price = new BigDecimal("-0.001");
                }

                // Example: "1,45" becomes 1.450 and then 1.460, shown as "1,460"; there is no
                // upper cap here, the 9.99 limit is checked only on save.
                price = price.setScale(3, RoundingMode.HALF_UP);
                BigDecimal step = new BigDecimal("0.01");
                price = price.add(step);

                String result = price.toString().replace(".",",");
                pricealert_price.setText(result);
            }
        });

        String land = prefs.getString("land", "de");
        // The alert's own fuel type wins; without one, the general "sorte" preference is used, and
        // "11" when that is missing too.
        Integer sorte = prefs.getInt("pricealert_sorte", Integer.parseInt(prefs.getString("sorte", "11")));
        initSpinner(land, sorte);

        update_favorites_list();

        return rootView;
    }

    /**
     * Accepts comma or dot; the price is valid when it parses and is not above 9.99, e.g. "9,99"
     * passes, while "10,00" and "" fail.
     */
    private Boolean check_prize(String price) {
        price = price.replace(",",".");

        try {
            BigDecimal price_bd = new BigDecimal(price);
            BigDecimal max_bd = new BigDecimal("9.99");
            if (price_bd.compareTo(max_bd) > 0)
                return Boolean.FALSE;
            else
                return Boolean.TRUE;
        }
        catch(NumberFormatException e) {
            return Boolean.FALSE;
        }
    }

    /**
     * Fills the spinner with localized fuel names from the same country list getSorte uses, so a
     * spinner position maps back to the same fuel code. sorte selects the matching entry; if no
     * code matches, the first entry stays selected.
     */
    public void initSpinner(String land, Integer sorte) {
        Integer sorte_pos = 0;

        String[] sorten;
        String[] stern_sorten = new String[0];

        // Countries with a dedicated alarm list use it; others fall back to the search list.
        if (AppBase.land_fuel_alarm.containsKey(land)) {
            sorten = AppBase.land_fuel_alarm.get(land);
        }
        else {
            sorten = AppBase.land_fuel_search.get(land);
        }

        if (AppBase.land_fuel_star.containsKey(land)) {
            stern_sorten = AppBase.land_fuel_star.get(land);
        }

        List<String> spinnerArray = new ArrayList<String>();
        Integer id = 0;

        for (String s : sorten) {
            // Display names come from string resources named "sorte_" plus the fuel code.
            Integer res_id = getResources().getIdentifier("sorte_" + s, "string", "de.briremex.benzinpreisblitz");
            String name = getResources().getString(res_id);

            // Fuels listed in the country's star list get a "*" suffix.
            for (String st: stern_sorten) {
                if (s.equals(st))
                    name = name + "*";
            }

            spinnerArray.add(name);

            // Compares as strings because the lists hold the codes as text, e.g. sorte 11 matches
            // entry "11".
            if (sorte.toString().equals(s))
                sorte_pos = id;

            ++id;
        }

        String[] spinnerArray2 = new String[spinnerArray.size()];
        spinnerArray.toArray(spinnerArray2);

        ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item, spinnerArray2);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        pricealert_sorte.setAdapter(spinnerArrayAdapter);

        Utility.logd(TAG, "sorte_val: " + sorte);
        Utility.logd(TAG, "sorte_pos: " + sorte_pos);

        pricealert_sorte.setSelection(sorte_pos);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_price_alert, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_price_alarm_save:
                Integer fuel_id = getSorte();

                Boolean pricealert_active_old = prefs.getBoolean("pricealert_active", false);

                // Serializes selectedlist with a trailing comma, e.g. [15, 20] becomes "15,20,";
                // the trailing empty part is dropped by split when read back.
                StringBuilder sb = new StringBuilder();
                for(Integer pos: selectedlist) {
                    sb.append(pos.toString());
                    sb.append(",");
                }

                // Checks apply only when the alert is switched on, and a failed check returns
                // without saving or sending anything. An inactive alert is saved with whatever
                // price and stations it has.
                if (pricealert_active.isChecked()) {
                    if (selectedlist.size() == 0) {
                        Toast.makeText(getContext(), getString(R.string.pricealert_nothing_selected), Toast.LENGTH_LONG).show();
                        return true;
                    }

                    if (!check_prize(pricealert_price.getText().toString())) {
                        Toast.makeText(getContext(), getString(R.string.changeset_fueldialog_price_invalid), Toast.LENGTH_LONG).show();
                        return true;
                    }
                }

                // commit writes synchronously, so submitPriceAlert, which reads these keys, sees
                // the new values.
                prefs.edit().putString("pricealert_stations", sb.toString()).commit();
                prefs.edit().putBoolean("pricealert_active", pricealert_active.isChecked()).commit();
                prefs.edit().putString("pricealert_price", pricealert_price.getText().toString()).commit();

                Utility.logd(TAG, "fuel_id " + fuel_id);

                prefs.edit().putInt("pricealert_sorte", fuel_id).commit();

                // Without network access the settings are still saved locally but nothing is sent.
                // The toast tells apart updating an already active alert, activating one and
                // deactivating.
                if (mainActivity.check_network_access_ok()) {
                    if (pricealert_active.isChecked()) {
                        if (pricealert_active_old)
                            Toast.makeText(getContext(), getString(R.string.pricealert_save_update), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getContext(), getString(R.string.pricealert_save_activate), Toast.LENGTH_LONG).show();
                    }
                    else
                        Toast.makeText(getContext(), getString(R.string.pricealert_save_deactivate), Toast.LENGTH_LONG).show();

                    // Sends the alert in the background for activation and deactivation alike.
                    new SubmitPriceAlertAsyncTask().execute();
                }

                return true;
        }

        return false;
    }

    /**
     * Maps the spinner position to a fuel code from the country's alarm list, or its search list
     * if there is none. Returns 0 if
     * nothing is selected or the position is past the list.
     */
    public Integer getSorte() {
        // AdapterView returns -1 when nothing is selected, which matches no index below.
        int pos = pricealert_sorte.getSelectedItemPosition();
        String land = prefs.getString("land", "de");
        String[] sorten;
        if (AppBase.land_fuel_alarm.containsKey(land))
            sorten = AppBase.land_fuel_alarm.get(land);
        else
            sorten = AppBase.land_fuel_search.get(land);

        int searchpos = 0;
        Integer fuel_id = 0;
        // Finds the code at index pos; this must choose the list exactly as initSpinner does, so
        // that positions line up.
        for (String s : sorten) {
            if (pos == searchpos)
                fuel_id = Integer.parseInt(s);

            ++searchpos;
        }

        Utility.logd(TAG, "getsorte: " + fuel_id);

        return fuel_id;
    }

    public void update_favorites_list() {
        // Loads the favourite stations for the fuel currently selected in the spinner.
        ArrayList<Tankstelle> tankstellenliste_km_cheapest_fav = AppBase.get_tankstellen_liste("favoriten", getSorte().toString());

        ((BaseActivity) mainActivity).prefs.edit().putBoolean("ryd_station_near", AppBase.ryd_station_near).apply();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity());

        // When no station is shown, the hint tells apart having no favourites at all from having
        // favourites that yield nothing for the selected fuel.
        if (tankstellenliste_km_cheapest_fav.isEmpty()) {
            pricealert_list_hinweis.setVisibility(View.VISIBLE);

            if (prefs.getString("favoriten", "").equals(""))
                pricealert_list_hinweis.setText(R.string.keine_favoriten);
            else
                pricealert_list_hinweis.setText(R.string.pricealert_no_favorites_fuel_type);
        }
        else {
            pricealert_list_hinweis.setVisibility(View.GONE);
        }

        // The adapter receives selectedlist itself, not a copy, so it works on the same list that
        // the save action serializes.
        final TankstelleAdapterPriceAlert tankstellenAdapter = AppBase.get_sorted_tankstellen_adapter_preisalarm(tankstellenliste_km_cheapest_fav, getLifecycleActivity(), getSorte(), selectedlist, this);
        pricealert_list.setAdapter(tankstellenAdapter);
        Utility.setListViewHeightBasedOnChildren(pricealert_list);

        pricealert_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utility.logd(TAG, "position: " + position);
                // Opens station details by row position within the favourites list.
                mainActivity.zeigedetail(position, "favoriten");
            }
        });
    }

    /**
     * Runs submitPriceAlert off the main thread because it does blocking network I/O; the result
     * is not used.
     */
    private class SubmitPriceAlertAsyncTask extends AsyncTask<Void, Void, Boolean> {
        public SubmitPriceAlertAsyncTask() {}

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            return submitPriceAlert();
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides this fragment's options menu while paused; onResume shows it again.
        this.setMenuVisibility(false);
        this.setHasOptionsMenu(false);
        Utility.logd(TAG, "onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Utility.logd(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends the saved alert settings, not the on-screen values, so it must run after the save
     * action's commits. flavor tells which push service the token belongs to: "hua" only when Play
     * services are missing and HMS Core is present, otherwise "play".
     */
    public Boolean submitPriceAlert() {
        JSONObject data = new JSONObject();

        boolean isGooglePlayServicesAvailable = AppBase.isGooglePlayServicesAvailable(getContext());
        boolean isHmsCoreAvailable = AppBase.isHuaweiApiAvailable(getContext());

        String flavor = "play";

        if (!isGooglePlayServicesAvailable && isHmsCoreAvailable)
            flavor = "hua";

        try {
            // A null token is only logged; JSONObject.put with a null value removes the key, so
            // "token" is then left out of the JSON.
            if (AppBase.push_token == null)
                Utility.logd(TAG, "push_token is null");

            data.put("alarm_id", 1);
            data.put("price", prefs.getString("pricealert_price", ""));
            data.put("active", prefs.getBoolean("pricealert_active", false));
            data.put("sorte", prefs.getInt("pricealert_sorte", 11));
            data.put("token", AppBase.push_token);
            data.put("deviceid", mainActivity.app.hashedDeviceId);
            data.put("stations", prefs.getString("pricealert_stations", ""));
            data.put("lang", Locale.getDefault().getLanguage());
            data.put("alternative", AppBase.show_alternative);
            data.put("flavor", flavor);
        } catch (JSONException e) {
            return Boolean.FALSE;
        }

        Utility.logd(TAG, "json: " + data.toString());

        // Posts to api_url + "/a/" as a form-encoded body with one field "data" holding the JSON
        // text, along with a User-Agent built from the package and version name and an api-key
        // header.
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        String url = AppBase.api_url + "/a/";
        HttpPost httpPost = new HttpPost(url);

        Date now = new Date();
        DateFormat.format("dd.MM.yyyy hh:mm", now.getTime());

        HttpResponse response;

        httpPost.setHeader("User-Agent", "Apache-HttpClient/" + AppBase.package_name + " (" + AppBase.version_name + ")");
        httpPost.setHeader("api-key", AppBase.api_key);

        try {
            List<NameValuePair> postData = new ArrayList<NameValuePair>(2);
            postData.add(new BasicNameValuePair("data", data.toString() + ""));
            httpPost.setEntity(new UrlEncodedFormEntity(postData));
            response = httpClient.execute(httpPost);

            Utility.logd(TAG, " URL " + url);
            Utility.logd(TAG, " data " + data.toString());
            Utility.logd(TAG, " Status " + response.getStatusLine().getStatusCode());
            Utility.logd(TAG, " RET " + response.getEntity().getContent());

            return Boolean.TRUE;
        } catch (IOException e) {
            return Boolean.TRUE;
        } finally {
            try {
                // The client is closed in every case; an error while closing is ignored.
                httpClient.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the menu hidden in onPause; invalidateOptionsMenu makes the activity rebuild it
        // so the save action appears.
        this.setMenuVisibility(true);
        this.setHasOptionsMenu(true);
        mainActivity.invalidateOptionsMenu();

        try {
            // Sets the title when an action bar exists; a null action bar is caught and ignored.
            mainActivity.getActionBar().setTitle(R.string.nav_drawer_pricealert);
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void onDestroyView() {
        Utility.logd(TAG, "onDestroyView");

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        Utility.logd(TAG, "onDestroy");

        super.onDestroy();
    }
}
