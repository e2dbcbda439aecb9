/*
 * Shows a dialog listing the given currency codes when its view is clicked. The cancel and select
 * handlers get this listener and read its ListState and currency array through it.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

class CurrencyButtonListener implements View.OnClickListener {

    final ListState listState;
    final String[] currencies;

    CurrencyButtonListener(ListState la, String[] currencies) {
        this.listState = la;
        this.currencies = currencies;
    }

    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(listState.getActivity());
        builder.setTitle(listState.getString(R.string.pricealert_currency_title));

        // The array is copied into a list for the adapter, so row positions equal array indices,
        // which CurrencySelectListener relies on when it maps a clicked row back to a code.
        ArrayList<String> currency_items = new ArrayList<>(Arrays.asList(this.currencies));
        StringListAdapter currencyAdapter = new StringListAdapter(listState.mainActivity, currency_items);

        builder.setNegativeButton(listState.getString(R.string.cancel), new CurrencyCancelListener(this));
        builder.setAdapter(currencyAdapter, new CurrencySelectListener(this));
        builder.show();
    }
}
