/*
 * Shows a dialog for entering or changing one fuel price of a station, inside a changeset that the
 * host activity collects under keys of the form "preis_<fuelId>". On creation it reads the fuel id
 * and station id from the arguments. It fills the price field from the station's known price, or
 * from a change already pending for that key, and then wires the buttons. OK validates the input
 * and writes a price, "del" or a reason code. Cancel removes the pending change, and the plus and
 * minus buttons step the price by 0.01. After every write the host's ViewPager is refreshed so its
 * pages show the new state.
 */
package de.briremex.benzinpreisblitz;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PriceEditDialog extends DialogFragment {

    Integer tankId;
    Integer fuelId;
    Station tank;
    Button cancelButton;
    Button okButton;
    private CheckBox notAvailableBox;
    /**
     * Station's current price for this fuel in comma form; stays null when the station has no
     * price for it.
     */
    String lastPrice;
    /**
     * Text placed in the price field; stays null when neither a station price nor a pending change
     * exists.
     */
    String priceText;
    protected static final String TAG = PriceEditDialog.class.getSimpleName();
    private TextView titleView;
    private TextView fuelNameView;
    private TextView hintView;
    private TextView currencyView;

    ChangesetActivity activity;
    Spinner fuelTypeSpinner;
    SharedPreferences prefs;
    Spinner reasonSpinner;
    /**
     * Set only when the existing price has source 1, together with the complaint title and hint.
     */
    Boolean hasComplaint = false;

    /**
     * Notifies the adapter of the host's pager with id container so its pages rebuild with the
     * change just written; every path that writes or removes a change calls this before dismiss().
     */
    private void refreshPager() {
        ViewPager pager = (ViewPager) getActivity().findViewById(R.id.container);
        pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds one spinner label per missing fuel type, in the order getMissingFuelTypes returns
     * them; the OK handler relies on that order to map the selected position back to a type id. A
     * brand-specific string "sorte_<type>_<trimmed lowercase brand>" is preferred, and
     * "sorte_<type>" is used when getIdentifier returns 0 for it.
     */
    public void populateFuelTypes(String countryCode, Integer fuelId) {

        String[] fuelTypes = tank.getMissingFuelTypes();
        List<String> simple_list = new ArrayList<String>();
        String[] stockArr;
        Integer resId;
        for (String fuelType : fuelTypes) {
            resId = getResources().getIdentifier("sorte_" + fuelType + "_" + tank.brand.toLowerCase().trim(), "string", "de.briremex.benzinpreisblitz");
            if (resId == 0) {
                resId = getResources().getIdentifier("sorte_" + fuelType, "string", "de.briremex.benzinpreisblitz");
            }
            simple_list.add(getResources().getString(resId));
        }
        stockArr = new String[simple_list.size()];
        stockArr = simple_list.toArray(stockArr);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stockArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fuelTypeSpinner.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        // The host must be a ChangesetActivity; its changes map and putChange/removeChange are
        // used throughout.
        activity = (ChangesetActivity) getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Bundle bundle = this.getArguments();
        EditText priceEdit;
        // Bundle.getInt returns 0 for a missing "fuel_id", which selects the new-fuel path below.
        if (bundle != null) {
            fuelId = bundle.getInt("fuel_id");
            tankId = bundle.getInt("tanke_id");
            tank = App.getStationById(tankId);
        }

        View view = inflater.inflate(R.layout.fragment_changeset_pricedialog, container);
        // Window features must be requested before the dialog's content is set, so this runs while
        // the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        cancelButton = (Button) view.findViewById(R.id.changeset_fueldialog_cancel);
        titleView = (TextView) view.findViewById(R.id.changeset_fueldialog_title);
        fuelNameView = (TextView) view.findViewById(R.id.changeset_fueldialog_fuelname);
        hintView = (TextView) view.findViewById(R.id.changeset_fueldialog_mtsk_hint);
        currencyView = (TextView) view.findViewById(R.id.changeset_fueldialog_price_currency);
        okButton = (Button) view.findViewById(R.id.changeset_fueldialog_ok);
        notAvailableBox = (CheckBox) view.findViewById(R.id.changeset_fueldialog_notavailable_checkbox);
        reasonSpinner = (Spinner) view.findViewById(R.id.changeset_fueldialog_notavailable_spinner);
        priceEdit = (EditText) view.findViewById(R.id.changeset_fueldialog_price);
        final Button priceDownButton = (Button) view.findViewById(R.id.changeset_fueldialog_price_down);
        final Button priceUpButton = (Button) view.findViewById(R.id.changeset_fueldialog_price_up);
        fuelTypeSpinner = (Spinner) view.findViewById(R.id.changeset_fueldialog_sortespinner);

        // The not-available box appears only if the station already has a price for this fuel; the
        // reason spinner appears only once that box is ticked.
        notAvailableBox.setVisibility(View.GONE);
        reasonSpinner.setVisibility(View.GONE);
        reasonSpinner.setSelection(0, false);

        currencyView.setText(tank.getCurrencySymbol());

        int resourceId; //case: Neuer Preis, Vergessene Sorte

        // Fuel id 0 means a fuel type the station lacks: the title changes and the type spinner
        // stays visible. Otherwise the fixed type name is shown and the spinner is hidden.
        if (fuelId == 0) {
            titleView.setText(getString(R.string.changeset_fueldialog_title_new_fuel));
            fuelNameView.setVisibility(View.GONE);
        } else {
            fuelTypeSpinner.setVisibility(View.GONE);

            titleView.setText(getString(R.string.changeset_fueldialog_title_new_price));
            resourceId = getResources().getIdentifier("sorte_" + fuelId, "string", "de.briremex.benzinpreisblitz");
            String title = getResources().getString(resourceId);
            fuelNameView.setText(title);
        }


        // Takes the first station price of this fuel type and converts it to comma form, e.g.
        // 1.599 becomes "1,599". Source 1 switches the dialog to the complaint title and hint.
        for (FuelPrice price : tank.prices) {
            if (price.fuelType == fuelId) {
                notAvailableBox.setVisibility(View.VISIBLE);
                priceText = price.priceRaw.toString().replace(".", ",");
                lastPrice = priceText;
                if (price.source == 1) {
                    titleView.setText(getString(R.string.changeset_fueldialog_title_mtsk_complaint));
                    hintView.setVisibility(View.VISIBLE);
                    hasComplaint = true;
                }
                break;
            }
        }


        //bereits angelegte Preise (aus der EinreichungsArraylist)
        boolean priceDeleted;
        // A pending change overrides the station price. Only the first space-separated token is
        // kept, and the markers "del", "soldout", "outofservice" and "pumpremoved" empty the field
        // instead of showing as text.
        if (activity.changes.containsKey("preis_" + fuelId)) {
            priceText = activity.changes.get("preis_" + fuelId).replace(".", ",");
            priceText = priceText.split(" ")[0];
            priceDeleted = priceText.equals("del");

            if (priceDeleted || priceText.equals("soldout") || priceText.equals("outofservice") || priceText.equals("pumpremoved")) {
                priceText = "";

            }
        }


        priceEdit.setText(priceText);

        // The soft keyboard is opened only when there is no price to show.
        if (priceText == null || priceText.equals("")) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }


        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 keeps price editing enabled; any later reason position disables the
                // field and both step buttons.
                if (position > 0) {
                    priceEdit.setEnabled(false);
                    priceDownButton.setEnabled(false);
                    priceUpButton.setEnabled(false);
                } else {
                    priceEdit.setEnabled(true);
                    priceDownButton.setEnabled(true);
                    priceUpButton.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //Alle Views initialisiert
        //Hier beginnt die Belegung der Events

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes any pending change for this fuel, so cancelling also discards an entry
                // made in an earlier session of the dialog.
                activity.removeChange("preis_" + fuelId);
                refreshPager();
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean validPrice;
                String priceString;

                // With the box ticked and the spinner visible, positions 1 to 3 map to "soldout",
                // "outofservice" and "pumpremoved". Position 0 only tints the spinner and leaves
                // the dialog open. If the spinner is hidden, "del" is written.
                if (notAvailableBox.isChecked()) {

                    if (reasonSpinner.getVisibility() == View.VISIBLE) //Grund
                    {
                        int pos = reasonSpinner.getSelectedItemPosition();
                        AppUtils.log(TAG, "notavailable pos " + pos);
                        if (pos > 0) {
                            if (pos == 1) {
                                activity.putChange("preis_" + fuelId, "soldout");
                            }
                            else if (pos == 2) {
                                activity.putChange("preis_" + fuelId, "outofservice");
                            }
                            else if (pos == 3) {
                                activity.putChange("preis_" + fuelId, "pumpremoved");
                            }
                            refreshPager();
                            dismiss();
                        } else {
                            reasonSpinner.setBackgroundColor(getActivity().getResources().getColor(R.color.icon_expensive_deep_orange_700));
                        }

                    } else {
                        activity.putChange("preis_" + fuelId, "del");
                        refreshPager();
                        dismiss();
                    }


                } else {
                    // Comma becomes dot, the value is rounded half-up to three decimals, and it is
                    // accepted only strictly between 0 and 30. For example "1,5995" gives 1.600
                    // and is accepted, while "30" and "0" are rejected. Empty or non-numeric text
                    // throws NumberFormatException, so validPrice stays false.
                    priceString = priceEdit.getText().toString().replace(",", ".");

                    validPrice = false;
                    BigDecimal dec;
                    BigDecimal decPrice = new BigDecimal("0");
                    try {
                        dec = new BigDecimal(priceString);
                        dec = dec.setScale(3, RoundingMode.HALF_UP);
                        decPrice = dec;
                        if (decPrice.compareTo(new BigDecimal("0.00")) > 0 && decPrice.compareTo(new BigDecimal("30.00")) < 0) {
                            validPrice = true;
                        }
                    } catch (NumberFormatException nfe) //Eingabe keine Zahl
                    {
                    }


                    if (validPrice == true) {

                        if (lastPrice != null) {
                            lastPrice.replace(",", ".");
                        }

                        if (fuelId == 0)
                            //neuer Preis (neugewählte Sprit-Sorte, bei verpasster Sorte)
                        {
                            // Walks the missing types in the same order used by populateFuelTypes;
                            // for example, position 2 picks the third entry. The parsed type id
                            // replaces fuelId so the change key names the real type.
                            int newFuelIndex = fuelTypeSpinner.getSelectedItemPosition();
                            int idx = 0;

                            String[] fuelTypes = tank.getMissingFuelTypes();
                            for (String fuelType : fuelTypes) {
                                if (newFuelIndex == idx)
                                    fuelId = Integer.parseInt(fuelType);
                                idx++;
                            }

                        }

                        // The value is stored in dot form with scale 3, e.g. "1.600".
                        activity.putChange("preis_" + fuelId, decPrice.toString());

                        refreshPager();
                        dismiss();


                    } else {
                        // The currency symbol is formatted into the invalid-price message.
                        String msg = activity.getString(R.string.changeset_fueldialog_price_invalid, tank.getCurrencySymbol());

                        Toast t = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
                        t.show();

                    }


                }
            }
        });

        notAvailableBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking the box locks the price input and shows the reason spinner; unticking
                // reverses both.
                if (notAvailableBox.isChecked()) {
                    priceEdit.setEnabled(false);
                    priceDownButton.setEnabled(false);
                    priceUpButton.setEnabled(false);

                    reasonSpinner.setVisibility(View.VISIBLE);
                } else {
                    priceEdit.setEnabled(true);
                    priceDownButton.setEnabled(true);
                    priceUpButton.setEnabled(true);

                    reasonSpinner.setVisibility(View.GONE);
                }
            }
        });


        final EditText et = priceEdit; //für die TextListener

        priceEdit.addTextChangedListener(new TextWatcher() {

            // Snapshot taken before each edit so afterTextChanged can restore it.
            String previousText;


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Counts dots and commas together and reverts the edit if more than one separator
                // results. For example, typing "." into "1,59" gives two separators and restores
                // "1,59". The restored text has at most one separator, so the listener's own
                // setText call does not trigger another revert.
                int dots = edt.toString().length() - edt.toString().replace(".", "").length();
                int commas = edt.toString().length() - edt.toString().replace(",", "").length();
                int lengthsum = dots + commas;
                if (lengthsum > 1) {
                    int cursorpos = et.getSelectionStart(); //ehemalige Pos des Cursors
                    et.setText(previousText); //letzte Eingabe rückgängig machen
                    et.setSelection(Math.min(cursorpos - 1, et.getText().length())); //zur letzten Pos springen

                }
            }

        });

        // Unparsable text falls back to 0.019, which becomes 0.009 after the step. The subtraction
        // runs only when the value is above 0.01, so 0.010 stays 0.010. For example "1,599"
        // becomes 1.589 and is shown as "1,589".
        priceDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceString;
                priceString = priceEdit.getText().toString().replace(",", ".");

                BigDecimal dec;
                BigDecimal decPrice;
                try {
                    dec = new BigDecimal(priceString);
                } catch (NumberFormatException nfe) {
                    dec = new BigDecimal("0.019");
                }

                dec = dec.setScale(3, RoundingMode.HALF_UP);
                decPrice = dec;
                if (decPrice.compareTo(new BigDecimal("0.01")) > 0) {
                    decPrice = decPrice.subtract(new BigDecimal("0.01"));
                }
                priceString = decPrice.toString().replace(".", ",");
                priceEdit.setText(priceString);
            }
        });

        // Unparsable text falls back to -0.001, so the first step yields 0.009. No upper bound is
        // applied here; the range check on OK catches values of 30 or more.
        priceUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String priceString;
                priceString = priceEdit.getText().toString().replace(",", ".");

                BigDecimal dec;
                BigDecimal decPrice;
                try {
                    dec = new BigDecimal(priceString);
                } catch (NumberFormatException nfe) {
                    dec = new BigDecimal("-0.001");
                }

                dec = dec.setScale(3, RoundingMode.HALF_UP);
                decPrice = dec;
                decPrice = decPrice.add(new BigDecimal("0.01"));

                priceString = decPrice.toString().replace(".", ",");
                priceEdit.setText(priceString);
            }
        });


        // Fills the type spinner after all views are bound; this needs the station loaded from the
        // arguments.
        populateFuelTypes(tank.getCountryCode(), fuelId);

        return view;
    }

}
