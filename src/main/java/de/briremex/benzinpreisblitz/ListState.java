/*
 * Fragment screen for editing one price alert. It loads the saved alert from default shared
 * preferences into its views and lets the user pick fuel type, currency, price, time window and
 * favourite stations. On the save action it validates, writes every field back to preferences and,
 * when online, posts them as JSON from a background task. The station list comes from the stored
 * favourites filtered by fuel type, and its adapter receives selectedStations, which the save
 * action joins into a comma list. onCreateView must run before the menu, resume and upload code,
 * since it sets mainActivity, prefs and the view fields they use.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ListState extends BaseFragment {

    public final static String TAG = ListState.class.getSimpleName();

    /**
     * Host activity, set in onCreateView from getActivity(); used for resources, preferences,
     * network checks, notification state and opening station details.
     */
    MainActivity mainActivity;
    /**
     * Fuel type the alert watches. It comes from the saved alert, else from the active search, and
     * changes through the fuel type dialog. It also filters the favourites list and builds the
     * sorte_ string resource name.
     */
    Integer fuelTypeId;
    /**
     * Package-private so CurrencySelectListener can show the picked code here.
     */
    TextView currencyText;
    /**
     * Currency code that the save action stores; set in onCreateView and overwritten by
     * CurrencySelectListener.
     */
    String currency;
    /**
     * Ids of the stations chosen for the alert, held as Integer objects. onCreateView rebuilds it
     * from the saved list, keeping only ids that are still favourites, and the save action joins
     * it with a comma after each id.
     */
    public ArrayList selectedStations = new ArrayList();
    /**
     * Active flag as stored before the latest save, so the upload result can tell a first
     * activation from an update.
     */
    Boolean wasActive = false;
    private Switch activeSwitch;
    private TextView fuelTypeText;
    private EditText priceInput;
    private ListView stationList;
    private Button priceDownButton;
    private Button priceUpButton;
    private Button timeFromButton;
    private Button timeToButton;
    private TextView listHintView;
    private TextView notificationsSettings;
    private TextView notificationsHint;
    private TextView notificationSoundText;
    /**
     * Default shared preferences holding every pricealert_ key this screen reads and writes.
     */
    private SharedPreferences prefs;

    /**
     * Accepts comma or dot as decimal separator and passes any value that parses as a BigDecimal
     * not above 29.990. For example, "1,759" becomes 1.759 and passes, "30" fails the bound, and
     * "1,2,3" becomes "1.2.3", throws NumberFormatException and fails.
     */
    private Boolean isValidPrice(String price) {
        price = price.replace(",", ".");
        BigDecimal max = new BigDecimal("29.990");
        try {
            BigDecimal p = new BigDecimal(price);
            if (p.compareTo(max) > 0) {
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Makes a blocking OkHttp execute() call, so it runs on SaveSettingsTask's background thread.
     * The body is built from values already committed to preferences, not from the views, so the
     * save action commits before starting the task. It returns false on a JSON error, a
     * non-success status or any exception during the call, and true otherwise.
     */
    public Boolean uploadPriceAlert() {
        String url = App.apiBaseUrl + "/a/";

        final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

        JSONObject data = new JSONObject();
        try {
            // A missing token is only logged and the request still goes out; org.json's put with a
            // null value removes the key, so the body then has no token entry.
            if (App.token == null) {
                AppUtils.log(TAG, "push_token is null");
            }
            data.put("alarm_id", 1); // dummy id
            data.put("price", prefs.getString("pricealert_price", ""));
            data.put("active", prefs.getBoolean("pricealert_active", false));
            // The default 11 is used only while no fuel type has been saved.
            data.put("sorte", prefs.getInt("pricealert_sorte", 11));
            data.put("token", App.token);
            data.put("deviceid", mainActivity.app.hashedDeviceId);
            data.put("stations", prefs.getString("pricealert_stations",""));
            data.put("lang", Locale.getDefault().getLanguage());
            data.put("alternative", App.filterMissingPrices);
            data.put("flavor", "play");
            // Falls back to EUR when no currency has been saved.
            data.put("cc", prefs.getString("pricealert_currency", "EUR"));
            // The device zone ID, for example "Europe/Berlin", goes with the HH:mm bounds, which
            // carry no zone of their own.
            data.put("tzid", TimeZone.getDefault().getID());
            String timeFrom = prefs.getString("pricealert_time_from", "");
            String timeTo = prefs.getString("pricealert_time_to", "");
            // Each bound is sent only when non-empty, so an open end is left out rather than sent
            // as an empty string; the save action has already turned placeholders and equal bounds
            // into empty strings.
            if (!timeFrom.isEmpty() && !timeTo.isEmpty()) {
                data.put("time_from", timeFrom);
                data.put("time_to", timeTo);
            } else if (!timeFrom.isEmpty()) {
                data.put("time_from", timeFrom);
            } else if (!timeTo.isEmpty()) {
                data.put("time_to", timeTo);
            }
            String notificationSound = prefs.getString("pricealert_notification_sound", "");
            // The sound key is added only when a non-empty value is stored under it.
            if (!notificationSound.isEmpty()) {
                data.put("notification_sound", notificationSound);
            }
        } catch (JSONException e) {
            AppUtils.log(TAG, "jsonexception: " + e);
            return false;
        }
        AppUtils.log(TAG, "json: " +data.toString());

        RequestBody body = RequestBody.create(data.toString(), MEDIA_TYPE);
        Request req = ApiClient.newRequestBuilder().url(url).post(body).build();
        // try-with-resources closes the response on every path, including the early failure
        // return.
        try (Response response = ApiClient.getClient().newCall(req).execute()) {

            if (!response.isSuccessful()) {
                AppUtils.log(TAG, "URL " + url);
                AppUtils.log(TAG, "data " + data.toString());
                AppUtils.log(TAG, "Status " + response.code());
                // The error body is read only for the log; reading it consumes the stream, and the
                // response is closed right after.
                AppUtils.log(TAG, "RET " + (response.body() != null ? response.body().string() : null));
                return false;
            }
        } catch (Exception e) {
            AppUtils.log(TAG, e.toString());
            return false;
        }

        return true;
    }


    /**
     * Reloads the favourites for the current fuelTypeId, shows a hint when none match, rebinds the
     * adapter with selectedStations and sizes the ListView to its rows. onCreateView calls it and
     * the fuel type dialog calls it again after each change.
     */
    public void updateStationList () {
        ArrayList stations = App.loadStations("favoriten", fuelTypeId);

        mainActivity.prefs.edit().putBoolean("ryd_station_near", App.rydStationNear).apply();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (stations.isEmpty()) {
            this.listHintView.setVisibility(TextView.VISIBLE);
            // Two empty cases: no favourites are stored at all, or favourites exist but none match
            // this fuel type.
            if (preferences.getString("favoriten","").equals("")) {
                this.listHintView.setText(R.string.keine_favoriten);
            } else {
                this.listHintView.setText(R.string.pricealert_no_favorites_fuel_type);
            }
        } else {
            this.listHintView.setVisibility(TextView.GONE);
        }

        PriceAlertAdapter priceAlertadapter = App.createPriceAdapter(stations, mainActivity, fuelTypeId, selectedStations, this);
        stationList.setAdapter(priceAlertadapter);
        // Runs after the adapter is attached, because the height is measured from the adapter's
        // rows.
        AppUtils.setListViewHeightToContent(stationList);

        this.stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppUtils.log(TAG, "position: " + position);
                // The row position is handed on together with the "favoriten" list name to open
                // that station's detail.
                mainActivity.showDetail(position, "favoriten");
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_price_alert, menu);

    }

    /**
     * Handles the help and save actions and returns false for any other item, so the host can
     * handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_price_alarm_help: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.nav_drawer_pricealert));
                builder.setMessage(getString(R.string.pricealert_desc));
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                AppUtils.log(TAG, "help");
                return true;
            }
            case R.id.action_price_alarm_save: {

                // Read before the new flag is committed, so the result message compares the old
                // state with the new one.
                wasActive = prefs.getBoolean("pricealert_active", false);

                // A comma follows each id, so [12, 40] gives "12,40,"; onCreateView splits on
                // commas and skips blank parts.
                StringBuilder selectedStationsStringBuilder = new StringBuilder("");
                for (Object o: this.selectedStations) {
                    selectedStationsStringBuilder.append(o.toString()).append(",");
                }

                // Checks run only when activating; a switched-off alert is saved whatever the
                // station set or price text.
                if (this.activeSwitch.isChecked()) {
                    if (selectedStations.isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(getString(R.string.nav_drawer_pricealert));
                        builder.setMessage(getString(R.string.pricealert_nothing_selected));
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        return true;
                    }

                    if (!isValidPrice(priceInput.getText().toString())) {
                        AlertDialog.Builder invalidPriceBuilder = new AlertDialog.Builder(getContext());
                        invalidPriceBuilder.setTitle(getString(R.string.nav_drawer_pricealert));
                        invalidPriceBuilder.setMessage(getString(R.string.changeset_fueldialog_price_invalid));
                        invalidPriceBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        invalidPriceBuilder.show();
                        return true;
                    }
                }

                // The button labels double as the time values. "--:--" is the unset placeholder,
                // and "00:00" also counts as unset, so midnight cannot be kept as a bound. Equal
                // bounds, such as 08:00 to 08:00, clear both.
                String timeTo = this.timeToButton.getText().toString();
                String timeFrom = this.timeFromButton.getText().toString();
                if (timeFrom.equals("--:--") || timeFrom.equals("00:00")) {
                    timeFrom = "";
                }
                if (timeTo.equals("--:--") || timeTo.equals("00:00")) {
                    timeTo = "";
                }
                if (!timeFrom.isEmpty() && timeFrom.equals(timeTo)) {
                    timeTo = "";
                    timeFrom = "";
                }

                // Each key is committed synchronously before the upload task starts, because
                // uploadPriceAlert reads these preferences rather than the views.
                prefs.edit().putString("pricealert_stations", selectedStationsStringBuilder.toString()).commit();
                prefs.edit().putBoolean("pricealert_active", activeSwitch.isChecked()).commit();
                prefs.edit().putString("pricealert_price", priceInput.getText().toString()).commit();
                prefs.edit().putString("pricealert_time_from", timeFrom).commit();
                prefs.edit().putString("pricealert_time_to", timeTo).commit();
                prefs.edit().putInt("pricealert_sorte", this.fuelTypeId).commit();
                prefs.edit().putString("pricealert_currency", this.currency).commit();
                AppUtils.log(TAG, "sorte_value " + this.fuelTypeId);

                AppUtils.log(TAG, "pricealert_stations " + selectedStationsStringBuilder.toString());
                AppUtils.log(TAG, "pricealert_time_from " + timeFrom);
                AppUtils.log(TAG, "pricealert_time_to " + timeTo);
                AppUtils.log(TAG, "pricealert_currency " + this.currency);
                // With no connection the settings stay only in preferences, and no toast or error
                // dialog appears.
                if (mainActivity.isNetworkConnected()) {
                    SaveSettingsTask saveSettingsTask = new SaveSettingsTask();
                    saveSettingsTask.execute();
                }

                return true;
            }
            default:
                return false;
        }
    }


    /**
     * Binds the views, then restores state from preferences: selected stations, price and active
     * flag, time window, fuel type and currency. It wires each click handler and fills the station
     * list last, since that needs fuelTypeId and selectedStations set first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.log(TAG, "onCreateView ");
        super.onCreate(savedInstanceState);
        screenName = "PriceAlert";

        this.mainActivity = (MainActivity) getActivity();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        App.fragmentId = 7;

        View v = inflater.inflate(R.layout.fragment_price_alert, container, false);

        this.notificationsHint = (TextView) v.findViewById(R.id.pricealert_notifications_hint);
        this.activeSwitch = (Switch) v.findViewById(R.id.pricealert_active);
        TextView fuelType = (TextView) v.findViewById(R.id.pricealert_sorte);
        this.fuelTypeText = fuelType;
        TextView currencyText = (TextView) v.findViewById(R.id.pricealert_currency);
        this.currencyText = currencyText;
        EditText price = (EditText) v.findViewById(R.id.pricealert_price);
        this.priceInput = price;
        ListView list = (ListView) v.findViewById(R.id.pricealert_list);
        this.stationList = list;
        Button priceDownBtn = (Button) v.findViewById(R.id.pricealert_price_down);
        this.priceDownButton = priceDownBtn;
        Button priceUpButton = (Button) v.findViewById(R.id.pricealert_price_up);
        this.priceUpButton = priceUpButton;
        Button timeFrom = (Button) v.findViewById(R.id.pricealert_time_from);
        this.timeFromButton = timeFrom;
        Button timeTo = (Button) v.findViewById(R.id.pricealert_time_to);
        this.timeToButton = timeTo;
        TextView listHintView = (TextView) v.findViewById(R.id.pricealert_list_hinweis);
        this.listHintView = listHintView;
        TextView notificationsSettings = (TextView) v.findViewById(R.id.pricealert_notifications_settings);
        this.notificationsSettings = notificationsSettings;
        this.notificationSoundText = (TextView) v.findViewById(R.id.pricealert_notification_sound);
        LinearLayout notificationsWrapper = (LinearLayout) v.findViewById(R.id.pricealert_notifications_wrapper);

        // Saved ids are kept only if they still appear among the comma-separated favourites, and
        // are parsed to Integer without duplicates. For example, saved "3,5,3," with favourites
        // "5,3" gives [3, 5], while an id no longer a favourite is dropped. A blank part, such as
        // the single "" from an empty setting, is skipped.
        String[] stations_ids = prefs.getString("pricealert_stations", "").split(",");
        this.selectedStations.clear();
        for (String modelId : stations_ids) {
            Boolean contains_favorite = false;
            for (String favoriteId : prefs.getString("favoriten","").split(",")) {
                if (modelId.trim().equals("")) {
                    continue;
                }
                if (favoriteId.equals(modelId)) {
                    contains_favorite = true;
                }
            }
            if (contains_favorite && !modelId.trim().equals("") && !selectedStations.contains(Integer.parseInt(modelId))) {
                selectedStations.add(Integer.parseInt(modelId));
            }
        }

        this.priceInput.setText(this.prefs.getString("pricealert_price", ""));
        this.activeSwitch.setChecked(this.prefs.getBoolean("pricealert_active", false));

        // Notification channels exist only from Android 8.0, so the channel settings row is hidden
        // below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationsWrapper.setVisibility(View.GONE);
        } else {

            this.notificationsSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the system settings page for this app's price alert channel, whose id
                    // comes from a string resource.
                    Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, App.packageName);
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, ListState.this.getString(R.string.pricealert_notification_channel_id));
                    startActivity(intent);
                }
            });
        }

        // A saved time replaces a button label only when present, otherwise the layout's own label
        // stays; the pickers and the save action read these labels back.
        String fromSaved = prefs.getString("pricealert_time_from", "");
        String toSaved = prefs.getString("pricealert_time_to", "");
        if (!fromSaved.isEmpty()) {
            this.timeFromButton.setText(fromSaved);
        }
        if (!toSaved.isEmpty()) {
            this.timeToButton.setText(toSaved);
        }

        // The resource name is built from the id, so fuel type 5 reads the string sorte_5; an id
        // with no such resource gives 0 from getIdentifier, and getString then throws
        // Resources.NotFoundException.
        fuelTypeId = prefs.getInt("pricealert_sorte", mainActivity.app.activeSearch.fuelType);
        int id = mainActivity.getResources().getIdentifier("sorte_" + fuelTypeId, "string", "de.briremex.benzinpreisblitz");
        String fuelTypeString = mainActivity.getString(id);
        fuelType.setText(fuelTypeString);

        // Opens a 24-hour picker preset from the label. "--:--" starts at 00:00, and any other
        // label is parsed as hours and minutes around a colon. The picked time is written back
        // zero-padded, so 7:05 becomes "07:05".
        this.timeFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String savedTime = timeFromButton.getText().toString();
                int hour = 0;
                int minutes = 0;
                if (!savedTime.equals("--:--")) {
                    String[] parts = savedTime.split(":");
                    hour = Integer.parseInt(parts[0]);
                    minutes = Integer.parseInt(parts[1]);
                }
                TimePickerDialog timePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int min) {
                        String time = String.format(Locale.getDefault(), "%02d:%02d", h, min);
                        timeFromButton.setText(time);
                    }
                }, hour, minutes, true);
                timePicker.show();
            }
        });

        // Works like the start picker, but for the end of the time window.
        this.timeToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String savedTime = timeToButton.getText().toString();
                int hour = 0;
                int minutes = 0;
                if (!savedTime.equals("--:--")) {
                    String[] parts = savedTime.split(":");
                    hour = Integer.parseInt(parts[0]);
                    minutes = Integer.parseInt(parts[1]);
                }
                TimePickerDialog timePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int min) {
                        String time = String.format(Locale.getDefault(), "%02d:%02d", h, min);
                        timeToButton.setText(time);
                    }
                }, hour, minutes, true);
                timePicker.show();
            }
        });

        // Lists the fuel types offered for the active search's country and, on a pick, sets
        // fuelTypeId from the same array the adapter shows, so row which maps to the right id.
        this.fuelTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.search_edit_select_fuel));

                // fall back to the full fuel type list when the country has no own selection
                String[] fuelTypes = App.fuelTypesByCountry.get(mainActivity.app.activeSearch.country);
                ArrayList<String> fuel_list = new ArrayList<>(Arrays.asList(fuelTypes == null
                        ? App.fuelTypesByCountry.get("default")
                        : fuelTypes));

                final FuelTypeAdapter fuelTypeAdapter = new FuelTypeAdapter(mainActivity, fuel_list, mainActivity.app.activeSearch.country);

                builder.setNegativeButton(getString(R.string.select_country_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setAdapter(fuelTypeAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] fuel_list = fuelTypes == null ? App.fuelTypesByCountry.get("default") : fuelTypes;
                        ListState.this.fuelTypeId = Integer.valueOf(fuel_list[which]);
                        int id = mainActivity.getResources().getIdentifier("sorte_" + ListState.this.fuelTypeId, "string", "de.briremex.benzinpreisblitz");
                        String fuelTypeString = mainActivity.getString(id);
                        fuelTypeText.setText(fuelTypeString);
                        // Reloads the favourites for the new fuel type; selectedStations is kept
                        // as it is.
                        updateStationList();
                    }
                });

                builder.show();
            }
        });

        // Allows at most one decimal separator, counting dots and commas together. A second one
        // restores the text captured in beforeTextChanged and moves the cursor one place left,
        // capped at the text length. Typing "." into "1,75" gives "1,7.5", a count of 2, so the
        // text goes back to "1,75". The setText call runs this watcher again, which then finds at
        // most one separator and does nothing.
        this.priceInput.addTextChangedListener(new TextWatcher() {

            String previousText;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                int count = text.length() - text.replace(".", "").length();
                count += editable.toString().length() - editable.toString().replace(",", "").length();

                if (count > 1) {
                    int start = ListState.this.priceInput.getSelectionStart();
                    ListState.this.priceInput.setText(previousText);
                    ListState.this.priceInput.setSelection(Math.min(start -1, ListState.this.priceInput.length()));
                }

            }
        });

        // Steps the price down by 0.01 at three decimals and writes it back with a comma, so
        // "1,759" becomes "1,749". Text that does not parse counts as 0.019 and gives "0,009". A
        // value at or below 0.01 stays unchanged, so a step never takes a positive price down to
        // zero or below.
        this.priceDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String priceText = ListState.this.priceInput.getText().toString().replace(",", ".");
                BigDecimal price;
                try {
                    price = new BigDecimal(priceText);
                } catch (NumberFormatException e) {
                    price = new BigDecimal("0.019");
                }
                // HALF_UP at three decimals turns "1,7595" into 1.760 before the step.
                price = price.setScale(3, RoundingMode.HALF_UP);
                if (price.compareTo(new BigDecimal("0.01")) > 0) {
                    price = price.subtract(new BigDecimal("0.01"));
                }
                ListState.this.priceInput.setText(
                        price.toString().replace(".",",")
                );
            }
        });

        // Steps the price up by 0.01 at three decimals with no upper bound here; the save action
        // checks the 29.990 limit. Text that does not parse counts as -0.001, so the first step
        // gives "0,009", the same value the down button gives from empty input.
        this.priceUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String priceText = ListState.this.priceInput.getText().toString().replace(",", ".");
                BigDecimal price;
                try {
                    price = new BigDecimal(priceText);
                } catch (NumberFormatException e) {
                    price = new BigDecimal("-0.001");
                }
                price = price.setScale(3, RoundingMode.HALF_UP);
                price = price.add(new BigDecimal("0.01"));
                String priceString = price.toString().replace(".", ",");
                ListState.this.priceInput.setText(priceString);
            }
        });

        // With no saved currency, the price_convert_currency setting (default EUR) is used while
        // App.targetCurrency is not "no_conversion"; otherwise it is EUR.
        this.currency = this.prefs.getString("pricealert_currency", "");
        if (this.currency.isEmpty()) {
            if (!App.targetCurrency.equals("no_conversion")) {
                this.currency = this.prefs.getString("price_convert_currency", "EUR");
            } else {
                this.currency = "EUR";
            }
        }
        // The label changes only if the code is in the resource array; an unknown code leaves the
        // layout's text as it is, while currency still holds that code.
        String[] currencies = mainActivity.getResources().getStringArray(R.array.currencies);
        int idx = 0;
        for (String currencyValue : currencies) {
            if (currencyValue.equals(this.currency)) {
                this.currencyText.setText(currencies[idx]);
            }
            idx++;
        }

        // The same array is passed on, so the dialog rows and the selected index line up.
        this.currencyText.setOnClickListener(new CurrencyButtonListener(this, currencies));

        this.notificationsHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the app-wide notification settings screen; the extras given depend on the
                // Android version, as the notes below mark.
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

                // below Android 8.0
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    intent.putExtra("app_package", App.packageName);
                    intent.putExtra("app_uid", mainActivity.getApplicationInfo().uid);
                } else {
                    // Android 8.0 and above
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, App.packageName);
                }

                startActivity(intent);
            }
        });

        updateStationList();

        return v;
    }


    @Override
    public void onDestroy() {
        AppUtils.log(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppUtils.log(TAG, "onDestroyView");
        super.onDestroyView();
    }

    /**
     * Hides this fragment's menu while it is paused; onResume shows it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        setMenuVisibility(false);
        setHasOptionsMenu(false);
        AppUtils.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        // Turns the menu back on and invalidates it so the help and save actions appear again.
        super.onResume();
        setMenuVisibility(true);
        setHasOptionsMenu(true);
        mainActivity.invalidateOptionsMenu();

        // getActionBar can return null, and the exception is swallowed, leaving the title as it
        // was.
        try {
            mainActivity.getActionBar().setTitle(R.string.nav_drawer_pricealert);
        } catch (NullPointerException e) {}

        // The hint shows when notifications are off for the whole app or, from Android 8.0, when
        // the price alert channel's importance is 0 or below; each case is also logged as an
        // event.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mainActivity);
        if (notificationManagerCompat.areNotificationsEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = this.getString(R.string.pricealert_notification_channel_id);
                NotificationChannel channel = notificationManagerCompat.getNotificationChannel(channelId);
                if (channel.getImportance() <= 0) {
                    this.notificationsHint.setVisibility(View.VISIBLE);
                    mainActivity.app.logEvent("pricealarm_notifications_are_disabled", null);
                } else {
                    this.notificationsHint.setVisibility(View.GONE);
                }
            } else {
                this.notificationsHint.setVisibility(View.GONE);
            }
        } else {
            this.notificationsHint.setVisibility(View.VISIBLE);
            mainActivity.app.logEvent("pricealarm_notifications_are_disabled", null);
        }

        mainActivity.requestNotificationPermission();

        // Shows the title of the channel's notification sound. Any failure on the way, for example
        // a missing channel or ringtone, is logged and clears the label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String channelId = this.getString(R.string.pricealert_notification_channel_id);
                NotificationManager notificationManager = ContextCompat.getSystemService(this.getContext(), NotificationManager.class);
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                Uri soundUri = channel.getSound();
                AppUtils.log(TAG, "sound " + soundUri);
                // get sound name
                Ringtone r = RingtoneManager.getRingtone(this.getContext(), soundUri);
                String name = r.getTitle(this.getContext());
                this.notificationSoundText.setText(name);
            } catch (Exception e) {
                AppUtils.log(TAG, "" + e);
                this.notificationSoundText.setText("");
            }
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.log(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Runs uploadPriceAlert off the UI thread and reports the result in onPostExecute on the UI
     * thread. Only the save action starts it, after the preferences are committed.
     */
    private class SaveSettingsTask extends AsyncTask<Void, Void, Boolean> {
        public SaveSettingsTask() {}

        @Override
        protected void onPreExecute() {}

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean ok = uploadPriceAlert();
            return ok;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showUploadResult(result);
        }

        /**
         * On success the toast says whether the alert was deactivated, newly activated or updated.
         * It uses wasActive from before the save and the switch state at the moment the result
         * arrives. On failure it shows a server error dialog.
         */
        protected void showUploadResult(Boolean success) {
            if (success) {
                if (activeSwitch.isChecked()) {
                    if (wasActive) {
                        Toast.makeText(ListState.this.getContext(), ListState.this.getString(R.string.pricealert_save_update), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ListState.this.getContext(), ListState.this.getString(R.string.pricealert_save_activate), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ListState.this.getContext(), ListState.this.getString(R.string.pricealert_save_deactivate),Toast.LENGTH_LONG).show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.serverfehler_title));
                builder.setMessage(getString(R.string.serverfehler_message));
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }
}
