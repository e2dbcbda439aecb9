/*
 * Adapter listing saved SearchFilter objects, one row each with the generated description plus
 * delete and edit buttons. The delete and edit actions go to the host SearchListFragment by search
 * id. Tapping the description activates that search: it sets the app's active search, stores its
 * id as "active_search_id", sets App.refreshMode to 1 and starts a data refresh.
 */
package de.briremex.benzinpreisblitz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchListAdapter extends ArrayAdapter {
    private static final String TAG = SearchListAdapter.class.getSimpleName();

    protected Context context;
    /**
     * Supplies activity, mainActivity, deleteSearch and selectSearch to every row; it must not be
     * null.
     */
    protected SearchListFragment host;

    public SearchListAdapter(Context context, ArrayList stations, SearchListFragment host) {
        super(context, R.layout.list_item_search, stations);
        this.host = host;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Get the data item for this position
        final SearchFilter search = (SearchFilter) getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_search, null);
        }

        TextView description = (TextView) convertView.findViewById(R.id.search_description);
        // The full label, with location, distance and filters, unless the search has its own
        // description.
        description.setText(search.describe(host.activity, false, false));
        // Listeners are set again on every getView, so a recycled row always acts on the search at
        // its current position.
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.log(TAG, "description click " + position + " search_id:" + search.id);
                // The active search is fetched again by id from the app, and the id is committed
                // synchronously before the refresh starts.
                host.mainActivity.app.activeSearch = host.mainActivity.app.getSearch(search.id);
                host.mainActivity.prefs.edit().putInt("active_search_id",search.id).commit();
                App.refreshMode = 1;
                host.mainActivity.refreshData(host.mainActivity, true, false, false);
            }
        });


        // delete
        Button del = (Button) convertView.findViewById(R.id.search_del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.log(TAG, "del click " + position + " search_id:" + search.id);
                // Deletion is done by the host by id; the adapter's own list is not changed here.
                host.deleteSearch(search.id);
            }
        });

        // edit
        Button edit = (Button) convertView.findViewById(R.id.search_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.log(TAG, "edit click " + position );
                host.selectSearch(search.id);
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }
}
