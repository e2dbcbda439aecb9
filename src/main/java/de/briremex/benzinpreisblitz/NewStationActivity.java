/*
 * Collects a report of a new fuel station across three swipeable tabs and posts it to the server
 * as JSON. addChange and removeChange fill the shared fields map. The back action reads that map
 * to decide whether to ask before discarding, and the submit menu action checks it before asking
 * for confirmation. On confirmation a SubmitStationTask sends the map through postNewStation on a
 * background thread while the screen finishes at once, so a failure reaches the user only as a
 * later toast. The ViewPager and the action bar tabs keep each other's selection in step through
 * onPageSelected and onTabSelected.
 */
package de.briremex.benzinpreisblitz;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewStationActivity extends BaseAdActivity implements ActionBar.TabListener {
    protected static final String TAG = "NewStationActivity";

    private StationPagerAdapter sectionsAdapter;
    private ViewPager viewPager;

    /**
     * Entries entered so far, keyed by field name. Keys containing "preis_" count as fuel prices,
     * and every entry is copied into the JSON body on submit, whatever its key.
     */
    public Map<String, String> fields = new HashMap<>();
    public Boolean changed = false;



    /**
     * Creates a fresh fragment for each tab position from 0 to 2, matching getCount and
     * getPageTitle; any other position yields null.
     */
    public class StationPagerAdapter extends androidx.legacy.app.FragmentStatePagerAdapter {
        public StationPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // item position: none
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        // fragment for the given tab
        @Override
        public Fragment getItem(int position) {
            new Bundle();
            log(TAG, "SectionsPagerAdapter " + position);
            switch (position) {
                case 0:
                    log(TAG, "SectionsPagerAdapter ret 0 ");
                    return new NewStationAddressFragment();
                case 1:
                    log(TAG, "SectionsPagerAdapter ret 1 ");
                    return new NewStationPositionFragment();
                case 2:
                    log(TAG, "SectionsPagerAdapter ret 2 ");
                    return new NewStationPricesFragment();
            }
            return null;
        }

        // number of tabs
        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle, because onCreate adds one action
            // bar tab per count.
            return 3;
        }

        // tab title
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.newstation_tab_address);
                case 1:
                    return getString(R.string.newstation_tab_position);
                case 2:
                    return getString(R.string.newstation_tab_prices);
            }
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only when one of the four address keys holds non-blank text; price
        // or position keys alone never trigger the dialog. For example strasse = "  " gives no
        // prompt, while ort = "X" does.
        Boolean ask = false;
        for (String key : fields.keySet()) {
            if (key.equals("strasse") || key.equals("plz") || key.equals("ort") || key.equals("marke")) {
                String value = fields.get(key);
                if (!value.trim().equals("")) {
                    log(TAG, "key " + key + "value " + value);
                    ask = true;
                }
            }
        }

        if (ask) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.newstation_discard));
            dialogBuilder.setMessage(getString(R.string.newstation_discard_message_new));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Finishing directly instead of calling super.onBackPressed avoids running
                    // this check a second time.
                    dialog.dismiss();
                    // finish
                    NewStationActivity.this.finish();
                }
            });
            dialogBuilder.show();
        } else {
            // No address input to lose, so the default back handling proceeds without a dialog.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        log(TAG, "onCreate");

        setContentView(R.layout.activity_newstation);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter must exist before the tab loop below, which reads its count and titles.
        sectionsAdapter = new StationPagerAdapter(getFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(sectionsAdapter);

        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Swiping moves the action bar selection here; onTabSelected moves the pager the other
        // way.
        viewPager.setOnPageChangeListener(new  ViewPager.SimpleOnPageChangeListener() {
            // page selected
            @Override
            public void onPageSelected(int position) {
                log(TAG, "onPageSelected " + position);
                actionBar.setSelectedNavigationItem(position);
            }

        });


        // For each of the sections in the app, add a tab to the action bar.
        for (int i = 0; i < sectionsAdapter.getCount(); i++) {
            log(TAG, "addTabl " + i);
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(sectionsAdapter.getPageTitle(i))
                            .setTabListener(this));
        }

        hideAdContainer();
        applyStatusBarStyle(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {   
        getMenuInflater().inflate(R.menu.menu_tankstelle_melden, menu);
        return true;   
    }

    @Override public void onDestroy() {
        // The map is replaced rather than cleared, so a SubmitStationTask started just before
        // finishing keeps its reference to the old entries and still sends them.
        fields = new HashMap<>();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_submit) {

            // Each flag needs a matching key whose value is not exactly empty. Unlike
            // onBackPressed there is no trim, so a value of spaces passes.
            Boolean hasStrasse = false;
            Boolean hasOrt = false;
            Boolean hasPlz = false;
            Boolean hasMarke = false;
            Boolean emptyValues = true;

            for (String key : fields.keySet()) {
                String value = fields.get(key);
                log(TAG, "key " + key + " value " + value);
                // The order of checks matters. A key containing "preis_" counts as a price even
                // when its value is empty, and it never sets an address flag.
                if (key.contains("preis_")) {
                    emptyValues = false;
                } else if (key.contains("strasse") && !value.equals("")) {
                    hasStrasse = true;
                } else if (key.contains("ort") && !value.equals("")) {
                    hasOrt = true;
                } else if (key.contains("plz") && !value.equals("")) {
                    hasPlz = true;
                } else if (key.contains("marke") && !value.equals("")) {
                    hasMarke = true;
                }
            }

            // The address is checked before the prices. With strasse, ort and plz filled but no
            // marke, the address toast appears even when prices are present.
            if (!(hasStrasse && hasOrt && hasPlz && hasMarke)) {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.newstation_complete_address, Toast.LENGTH_LONG);
                toast.show();

            } else if (emptyValues) {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.newstation_complete_fuels, Toast.LENGTH_LONG);
                toast.show();

            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(getString(R.string.newstation_submit_title));
                dialogBuilder.setMessage(getString(R.string.newstation_submit_message));
                dialogBuilder.setCancelable(true);
                dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The task is started and the screen finished in the same click. The
                        // success toast is shown before the request completes, and a failure is
                        // reported only by onSubmitResult.
                        new SubmitStationTask().execute();
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.newstation_submitted, Toast.LENGTH_LONG);
                        toast.show();
                        NewStationActivity.this.finish();
                    }
                });
                dialogBuilder.show();
            }

            return true;

        } else if (id == android.R.id.home) {
            // The up arrow reuses the back logic, so unsaved address input still asks for
            // confirmation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // show the given tab
        log(TAG, "onTabSelected " + tab.getPosition());

        // Tab to page; the page listener in onCreate handles the other direction.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    public void addChange(String key, String value) {
        log(TAG, "addChange " + key + " " + value);
        // A later call with the same key overwrites the earlier value.
        fields.put(key, value);
    }

    public void removeChange(String key) {
        log(TAG, "delChange " + key);
        fields.remove(key);
    }

    /**
     * Unlike the submit check, this requires "land" instead of "marke" and compares trimmed
     * values; a missing key counts as incomplete. Example: strasse, plz and ort filled but no land
     * returns false.
     */
    public Boolean isAddressComplete() {
        String strasse = fields.get("strasse");
        String plz = fields.get("plz");
        String ort = fields.get("ort");
        String land = fields.get("land");
        log(TAG, strasse + "");
        log(TAG, plz + "");
        log(TAG, ort + "");
        log(TAG, land + "");
        if (strasse != null && plz != null && ort != null && land != null &&
                !strasse.trim().equals("") &&
                !plz.trim().equals("") &&
                !ort.trim().equals("")  &&
                !land.trim().equals("") ) {
            log(TAG, "ret true");
            return true;
        }
        return false;
    }


    private class SubmitStationTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the map object current when the task is created. Reassigning fields later does not
         * affect it, but changes made to that same map object would.
         */
        private final Map<String, String> data = fields;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs the blocking network call off the main thread.
            return postNewStation(data);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            onSubmitResult(success);
        }

        /** The screen has closed by now; a failed send is told in a toast. */
        protected void onSubmitResult(Boolean success) {
            if (!success) {
                Toast.makeText(getApplicationContext(), R.string.serverfehler_message, Toast.LENGTH_LONG).show();
            }
        }

    };

    /**
     * Copies every entry into a JSON object as a string property, adds the device id, and posts
     * the result synchronously. It blocks, so it must be called from a background thread, as
     * doInBackground does. It returns false on a JSON error, an I/O failure or a non-2xx status,
     * and true only after a successful response.
     */
    public Boolean postNewStation(Map<String, String> fields) {
        JSONObject json = new JSONObject();
        for (String key : fields.keySet()) {
            try {
                json.put(key, fields.get(key));
            } catch (JSONException e) {
                return false;
            }
        }
        try {
            // Put last, so it replaces any field entry that is also named "deviceid".
            json.put("deviceid", app.hashedDeviceId);
        } catch (JSONException e) {
            return false;
        }

        log(TAG, "json: " + json.toString());

        String url = App.apiBaseUrl + "/newstation/";

        RequestBody body = RequestBody.create(json.toString(), MediaType.parse("application/json; charset=utf-8"));

        Request request = new Request.Builder().url(url).post(body).build();


        try {
            Response response = ApiClient.getClient().newCall(request).execute();
            boolean ok = response != null && response.isSuccessful();
            // Closed before the result is checked, so the connection is released; only the status
            // matters here.
            if (response != null) response.close();
            if (!ok) return false;

        } catch (IOException e) {
            log(TAG, e.toString());
            return false;
        }
        return true;
    }
}
