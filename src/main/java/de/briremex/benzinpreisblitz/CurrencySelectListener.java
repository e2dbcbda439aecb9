/*
 * Applies a picked currency: the clicked row index looks up the code in the owner's array, then
 * stores it on the fragment and shows it in the fragment's currency label.
 */
package de.briremex.benzinpreisblitz;

import android.content.DialogInterface;

class CurrencySelectListener implements DialogInterface.OnClickListener {

    final CurrencyButtonListener owner;

    CurrencySelectListener(CurrencyButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.listState.currency = owner.currencies[i];
        owner.listState.currencyText.setText(owner.currencies[i]);
    }
}
