/*
 * Shows the user's favourite stations as a list and lets them act on each entry. onCreateView
 * loads the "favoriten" list from AppBase and binds it to the ListView through a sorted adapter;
 * if the list is empty it shows a hint instead. A tap opens the detail view, a long press opens an
 * options dialog, and pull-to-refresh asks MainActivity to reload data. mCallback is set in
 * onAttach and is needed by the click handlers. mainActivity is set in onCreateView and is used
 * again in onResume.
 */
package de.briremex.benzinpreisblitz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

public class FavoritenFragment extends BaseFragment {

    /**
     * Written into AppBase.fragment_id and MainActivity.selected_fragment_id so other code can
     * tell that this screen is active.
     */
    public Integer fragment_id = 3;
    MainActivity mainActivity;
    DetailFragment.detail mCallback;
    SwipeRefreshLayout swipeRefreshLayout;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        name = "Favoriten";
        AppBase.fragment_id = fragment_id;
        mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.invalidateOptionsMenu();

        final View rootView = inflater.inflate(R.layout.fragment_liste, container, false);

        final ListView listview = rootView.findViewById(R.id.list);

        ArrayList<Tankstelle> items = AppBase.get_tankstellen_liste("favoriten", null);

        // Saves AppBase's current ryd_station_near flag to the activity's preferences each time
        // the view is built.
        mainActivity.prefs.edit().putBoolean("ryd_station_near", AppBase.ryd_station_near).apply();

        if (items.isEmpty()) {
            TextView hinweis = rootView.findViewById(R.id.list_hinweis);
            // This local variable shadows the field of the same name; the field is assigned from
            // the same view id further down.
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
            swipeRefreshLayout.setVisibility(View.GONE);
            hinweis.setVisibility(View.VISIBLE);

            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getLifecycleActivity());
            final String favoriten_ids = preferences.getString("favoriten", "");

            // An empty stored "favoriten" string means no favourites were ever saved. A non-empty
            // string means ids exist but no stations came back, so the failure text is shown
            // instead.
            if (favoriten_ids.equals("")) {
                hinweis.setText(R.string.keine_favoriten);
            }
            else {
                hinweis.setText(R.string.keine_favoriten_fail);
            }
        }

        listview.setAdapter(AppBase.get_sorted_tankstellen_adapter(items, mainActivity, mainActivity.app));

        listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {

                mCallback.zeigedetail(position, "favoriten");

            }
        });

        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (mainActivity.check_network_access_ok()) {
                            if (mainActivity.check_location_access_retry()) {
                                // Stops the spinner if no result arrives in time. request_timeout
                                // is in seconds, so a value of 10 gives a delay of 10 × 1000 =
                                // 10000 ms. The spinner is only turned off if it is still running.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (swipeRefreshLayout.isRefreshing()) {
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                }, AppBase.request_timeout * 1000);
                                mainActivity.aktualisiere_daten(mainActivity, false, true, false);
                            }
                            else {
                                // Without network or location access no refresh starts, so the
                                // spinner is stopped at once rather than left running.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );

        listview.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> av, View v, final int pos, long row) {
                // The tapped position is used as an index into AppBase.tankstellen_favoriten, not
                // into the adapter's items.
                final Tankstelle tanke = AppBase.tankstellen_favoriten.get(pos);
                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                // French addresses put the house number before the street name; all other
                // countries put the street first.
                if (tanke.getCountryIso2().equals("fr")) {
                    builder.setTitle(tanke.getCaption() + ", " + tanke.hnr + " " + tanke.strasse);
                } else {
                    builder.setTitle(tanke.getCaption() + ", " + tanke.strasse + " " + tanke.hnr);
                }
                // The order of this list sets the idx values handled in onClick below. Entry 1 is
                // either remove or add, and both go through favorit_toggle. "ryd" is appended
                // last, so idx 5 can only occur when ryd_possible() is true.
                ArrayList<String> menu_items = new ArrayList<>();
                menu_items.add("detail");
                if (mCallback.is_favorit(tanke.id)) {
                    menu_items.add("favorite_remove");
                } else {
                    menu_items.add("favorite_add");
                }
                menu_items.add("navigate");
                menu_items.add("corrections");
                menu_items.add("chart");
                if (tanke.ryd_possible()) {
                    menu_items.add("ryd");
                }
                OptionAdapter adapter = new OptionAdapter(mainActivity, menu_items, mainActivity.app);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int idx) {
                        Utility.logd("option clicked", "pos: " + idx);
                        if (idx == 0) {
                            mCallback.zeigedetail(pos, "favoriten");
                        }
                        else if (idx == 1) {
                            mCallback.favorit_toggle(tanke.id);
                            // Redraws the rows so the changed favourite state shows without
                            // rebuilding the adapter.
                            listview.invalidateViews();
                        }
                        else if (idx == 2) {
                            tanke.navigateto(mainActivity);
                        }
                        else if (idx == 3) {
                            Intent changesetIntent = new Intent(mainActivity, ChangesetActivity.class);
                            changesetIntent.putExtra("tanke_id", tanke.id);
                            startActivity(changesetIntent);
                        }
                        else if (idx == 4) {
                            Intent chartIntent = new Intent(mainActivity, ChartActivity.class);
                            chartIntent.putExtra("tanke_id", tanke.id);
                            startActivity(chartIntent);
                        }
                        else if(idx == 5) {
                            tanke.launch_ryd(mainActivity);
                            mainActivity.app.analytics_logEvent("ryd_pay_initiate", null);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

                // Set after show() so the wrap-content size applies to the dialog window that is
                // already displayed.
                alert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Utility.logd("long clicked", "pos: " + pos);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        return rootView;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement DetailFragment.detail. If it does not, the cast
        // fails and is rethrown with a message naming the activity.
        try {
            mCallback = (DetailFragment.detail) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement detail");
        }
    }

    public void onResume() {
        super.onResume();
        mainActivity.selected_fragment_id = fragment_id;

        // If getActionBar() returns null, the exception is swallowed and the title is simply left
        // as it was.
        try {
            mainActivity.getActionBar().setTitle(R.string.nav_drawer_favoriten);
        }
        catch (NullPointerException e) {
        }
    }

}
