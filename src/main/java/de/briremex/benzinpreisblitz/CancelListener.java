/*
 * Closes the distance dialog when its cancel button is pressed, leaving the fragment's distance
 * and its label as they were.
 */
package de.briremex.benzinpreisblitz;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final DistancePickerListener picker;

    CancelListener(final DistancePickerListener picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
