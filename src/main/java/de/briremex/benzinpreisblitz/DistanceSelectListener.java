/*
 * Stores the value at the tapped row's index as the fragment's distance and shows the label at
 * that index, so labels and values must line up entry for entry.
 */
package de.briremex.benzinpreisblitz;

import android.content.DialogInterface;

class DistanceSelectListener implements DialogInterface.OnClickListener {
    final DistancePickerListener picker;

    DistanceSelectListener(final DistancePickerListener picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        picker.fragment.distanceId = Integer.valueOf(picker.values[which]);
        picker.fragment.distanceText.setText(picker.labels[which]);
    }
}
