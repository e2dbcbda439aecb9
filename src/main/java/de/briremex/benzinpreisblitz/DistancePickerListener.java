/*
 * Opens a titled dialog listing the distance labels when its view is clicked. A tap on a row goes
 * to DistanceSelectListener and the cancel button goes to CancelListener; both receive this
 * picker. labels and values are parallel arrays: the label at an index is shown, and the value at
 * the same index is the one stored.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

class DistancePickerListener implements View.OnClickListener {
    final SearchEditFragment fragment;
    final String[] labels;
    final String[] values;

    DistancePickerListener(final SearchEditFragment fragment, final String[] labels,
            final String[] values) {
        this.fragment = fragment;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public void onClick(final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.search_edit_entfernung_title)
        );
        // The labels are copied into a new list for the adapter, keeping their order so row
        // indexes match values.
        ArrayList<String> distances = new ArrayList<String>(Arrays.asList(labels));
        StringListAdapter distanceAdapter = new StringListAdapter(fragment.mainActivity, distances);
        builder.setNegativeButton(fragment.getString(R.string.cancel), new CancelListener(this));
        builder.setAdapter(distanceAdapter, new DistanceSelectListener(this));
        builder.show();
    }
}
