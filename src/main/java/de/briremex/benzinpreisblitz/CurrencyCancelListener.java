/*
 * Handles the negative button of the currency dialog by only dismissing it, so the fragment's
 * chosen currency stays unchanged.
 */
package de.briremex.benzinpreisblitz;

import android.content.DialogInterface;

class CurrencyCancelListener implements DialogInterface.OnClickListener {

    final CurrencyButtonListener owner;

    CurrencyCancelListener(CurrencyButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
