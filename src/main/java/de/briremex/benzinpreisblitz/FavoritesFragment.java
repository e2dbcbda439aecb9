/*
 * Shows the saved favorite stations as a list and passes user actions on them to the host
 * activity. onCreateView loads the stations stored under the "favoriten" key, binds them through
 * App.createStationAdapter, and wires three inputs: a tap opens the detail view through the
 * FavoriteListener captured in onAttach, a pull-down asks MainActivity to refresh data, and a long
 * press opens an option dialog for that station. The fragment writes its tab id 3 to
 * App.fragmentId when its view is created and to mainActivity.currentFragmentId on resume.
 */
package de.briremex.benzinpreisblitz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class FavoritesFragment extends BaseFragment {

    private static final String LOG_TAG = FavoritesFragment.class.getSimpleName();
    /**
     * Tab id written to App.fragmentId in onCreateView and to mainActivity.currentFragmentId in
     * onResume.
     */
    public Integer tabId = 3;

    MainActivity mainActivity;
    StationFragment.FavoriteListener listener;
    SwipeRefreshLayout refreshLayout;                       // for "pulldown to refresh list"

    /**
     * Captures the host as the FavoriteListener used for the detail, isFavorite and toggle calls.
     * A host that does not implement it fails here with a ClassCastException rather than later on
     * a click.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (StationFragment.FavoriteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement detail");
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        AppUtils.log(LOG_TAG, "onCreateView");
        screenName = "Favoriten";
        App.fragmentId = tabId; // set content ID
        mainActivity = (MainActivity) getActivity();
        mainActivity.invalidateOptionsMenu();

        View rootView = layoutInflater.inflate(R.layout.fragment_liste, viewGroup, false);
        ListView listView = (ListView) rootView.findViewById(R.id.list);
        // The same "favoriten" key is also passed to the adapter and to showDetail below.
        ArrayList stations = App.loadStations("favoriten", null);
        // Writes the current App.rydStationNear flag to preferences each time the view is built.
        mainActivity.prefs.edit().putBoolean("ryd_station_near", App.rydStationNear).apply();

        // With no stations, the list container is hidden and a hint is shown instead. The adapter
        // is still set below on the empty list.
        if (stations.isEmpty()) {
            TextView scanHint = (TextView) rootView.findViewById(R.id.list_hinweis);
            SwipeRefreshLayout refreshLayoutView = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
            refreshLayoutView.setVisibility(View.GONE);
            scanHint.setVisibility(View.VISIBLE);

            // An empty "favoriten" preference means nothing was ever saved, so the hint says there
            // are no favorites. A non-empty value with no loaded stations gets the failure text
            // instead.
            String favoriten = mainActivity.prefs.getString("favoriten", "");
            if (favoriten.equals("")) {
                scanHint.setText(R.string.keine_favoriten);
            } else {
                scanHint.setText(R.string.keine_favoriten_fail);
            }
        }

        ListAdapter adapter = App.createStationAdapter(
                stations,
                getContext(),
                mainActivity,
                mainActivity.app,
                "favoriten");
        listView.setAdapter(adapter);

        // click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.showDetail(position, "favoriten");
            }
        });

        // pull-down to swipe tanken aktualiseeren
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh starts only with a network connection and location access. In
                        // every other case the spinner started by the pull gesture is stopped at
                        // once, because nothing else would stop it.
                        if (mainActivity.isNetworkConnected()) {
                            if (mainActivity.requireLocationAccess()) {
                                // Fallback that stops a spinner still running after the timeout.
                                // For example, App.refreshDelaySeconds = 10 gives 10 * 1000 =
                                // 10000 ms.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (refreshLayout.isRefreshing()) {
                                            refreshLayout.setRefreshing(false);
                                        }
                                    }
                                }, App.refreshDelaySeconds * 1000);
                                // The fallback timer is posted before the refresh starts, so the
                                // spinner stops after the delay even if the refresh never clears
                                // it.
                                mainActivity.refreshData(mainActivity, false, true, false);
                            } else {
                                refreshLayout.setRefreshing(false);
                            }
                        } else {
                            refreshLayout.setRefreshing(false);
                        }

                    }
                });

        // lange klick -> kontextmenu
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Station station = App.favoriteStations.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(station.getTitle() + ", " + station.getStreetLine());

                // create dialog options dynamically
                ArrayList<String> options = new ArrayList<>();
                // The index of each entry is the pos the click handler below receives. The order
                // detail, favorite toggle, navigate, changes, chart, ryd must match the pos
                // branches. Ryd is last, so leaving it out for stations without a pid shifts no
                // other entry.
                options.add("detail");
                // The label depends on whether the station is currently a favorite; either way,
                // pos 1 calls toggleFavorite.
                if (listener.isFavorite(station.stationId)) {
                    options.add("favorite_remove");
                } else {
                    options.add("favorite_add");
                }
                options.add("navigate");
                options.add("changes");
                options.add("chart");
                if (station.hasPid()) {
                    options.add("ryd");
                }

                OptionAdapter adapter = new OptionAdapter(mainActivity, options, mainActivity.app);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int pos) {
                        AppUtils.log("option clicked", "pos: " + pos);

                        // detail
                        if (pos == 0) {
                            listener.showDetail(position, "favoriten");
                            return;
                        }

                        // toggle favorite
                        if (pos == 1) {
                            listener.toggleFavorite(station.stationId);
                            // Redraws the visible rows so they show the changed favorite state.
                            listView.invalidateViews();
                            return;
                        }

                        // navigate
                        if (pos == 2) {
                            station.openNavigation(mainActivity);
                            return;
                        }

                        // changes
                        if (pos == 3) {
                            Intent intent = new Intent(mainActivity, ChangesetActivity.class);
                            // The station id goes in the "tanke_id" extra, the same as for the
                            // chart at pos 4.
                            intent.putExtra("tanke_id", station.stationId);
                            startActivity(intent);
                        }

                        // daten chart
                        if (pos == 4) {
                            Intent intent = new Intent(mainActivity, ChartActivity.class);
                            intent.putExtra("tanke_id", station.stationId);
                            startActivity(intent);
                        }

                        // Reachable only when the ryd entry was added, that is, when
                        // station.hasPid() is true.
                        if (pos == 5) {
                            station.openApiPage(mainActivity);
                            mainActivity.app.logEvent("ryd_pay_initiate", null);
                        }
                    }
                });

                // show
                Dialog dialog = builder.create();
                dialog.show();
                // The resize runs after show, once the dialog's window is set up, and shrinks the
                // window to its content.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                AppUtils.log(LOG_TAG, "long click pos: " + position);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        AppUtils.log(LOG_TAG, "onCreateView end");
        return rootView;
    }


    public void onPause() {
        super.onPause();
        AppUtils.log(LOG_TAG, "onPause");
    }

    public void onResume() {
        super.onResume();
        AppUtils.log(LOG_TAG, "onResume");

        mainActivity.currentFragmentId = tabId;

        // title
        try {
            // A missing action bar throws here. The exception is reported to Crashlytics and
            // logged, and the rest of onResume still runs.
            mainActivity.getActionBar().setTitle(R.string.nav_drawer_favoriten);
        } catch (NullPointerException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            AppUtils.log(LOG_TAG, "onResume: " + exception);
        }

        mainActivity.showSearch(false, true);
        AppUtils.log(LOG_TAG, "onResume end");
    }

}
