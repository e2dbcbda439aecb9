/*
 * Shows the stations loaded for the active search's fuel type as a list, with a long-press dialog
 * of per-station actions and a pull-to-refresh gesture. onAttach requires the host activity to
 * implement StationFragment.FavoriteListener, which the dialog uses for details and favorites.
 * onCreateView builds the adapter, the dialog handler and the refresh listener. onDestroyView
 * drops the view references. onPause and onResume switch the refresh gesture and the search UI off
 * and on in pairs.
 */
package de.briremex.benzinpreisblitz;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

/* Displays the price list */
public class StationListFragment extends BaseFragment {
    /**
     * Copied into App.fragmentId in onCreateView and into activity.currentFragmentId in onResume.
     */
    public Integer fragmentId = 1;
    SwipeRefreshLayout swipeRefresh;
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    private static final String TAG = StationListFragment.class.getSimpleName();
    ListView listView = null;
    StationFragment.FavoriteListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here at attach time, rather than
            // with a null listener at the first long press.
            listener = (StationFragment.FavoriteListener) activity;
        }
        catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " must implement detail");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        screenName = "List";

        // Set before invalidateOptionsMenu, so the menu rebuild happens after the id has changed.
        App.fragmentId = fragmentId;
        activity.invalidateOptionsMenu();
        AppUtils.log(TAG, "onCreateView");


        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_liste, container, false);
        listView = (ListView)rootView.findViewById(R.id.list);

        // The same "default" key is passed to the adapter below and to showDetail in the dialog.
        ArrayList stations = App.loadStations("default", activity.app.activeSearch.fuelType);
        // Stores the current App.rydStationNear value right after the stations are loaded.
        activity.prefs.edit().putBoolean("ryd_station_near", App.rydStationNear).apply();
        StationListAdapter adapter = App.createStationAdapter(stations, getContext(), activity, activity.app, "default");
        AppUtils.log(TAG, "list size: "+stations.size()+" adapter count: "+adapter.getCount());

        // Show hint if list is empty
        if (stations.isEmpty() == true){
            TextView hint = (TextView)rootView.findViewById(R.id.list_hinweis);
            hint.setVisibility(View.VISIBLE);
            hint.setText(R.string.keine_treffer);
            SwipeRefreshLayout swipe = (SwipeRefreshLayout)rootView.findViewById(R.id.swiperefresh);
            swipe.setVisibility(View.GONE);
        }

        listView.setAdapter(adapter);
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The station comes from App.stationList by row position, so that list must be in
                // the same order as the adapter's items.
                final Station station = App.stationList.get(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(station.getTitle()+", "+station.getStreetLine());

                ArrayList menuEntries = new ArrayList();
                menuEntries.add("detail");
                // Index 1 shows either the add or the remove label, but the click handler treats
                // index 1 as a toggle in both cases.
                if (listener.isFavorite(station.stationId)){
                    menuEntries.add("favorite_remove");
                } else {
                    menuEntries.add("favorite_add");
                }
                menuEntries.add("navigate");
                menuEntries.add("changes");
                menuEntries.add("chart");
                // The click handler picks actions by index, so this order must match its branches.
                // Index 5 exists only when the station has a pid. For example, a station without
                // one gets five entries and never reaches the which == 5 branch.
                if (station.hasPid()) menuEntries.add("ryd");

                // Row position captured for the click handler, which runs after this method
                // returns.
                final int pos = position;
                OptionAdapter optionAdapter = new OptionAdapter(activity, menuEntries, activity.app);
                builder.setAdapter(optionAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.log(TAG, "option clicked pos: "+which);

                        if (which == 0){      // "Show details"
                            listener.showDetail(pos, "default");
                        } else if (which == 1) {    // "Add or remove favorite"
                            // A null result from toggleFavorite means nothing changed because the
                            // favorite limit is reached. In either case the visible rows are
                            // rebound afterwards.
                            if (listener.toggleFavorite(station.stationId) == null){
                                Toast.makeText(getActivity(), getString(R.string.favorit_limit_reached), Toast.LENGTH_LONG).show();
                            }
                            listView.invalidateViews();
                        } else if (which == 2) {    // "Navigate"
                            station.openNavigation(activity);
                        } else if (which == 3) {    // "Changes"
                            Intent intent = new Intent(activity, ChangesetActivity.class);
                            intent.putExtra("tanke_id", station.stationId);
                            startActivity(intent);
                        } else if (which == 4) {    // "Chart"
                            Intent intent = new Intent(activity, ChartActivity.class);
                            intent.putExtra("tanke_id", station.stationId);
                            startActivity(intent);
                        } else if (which == 5){
                            station.openApiPage(activity);
                            // RYD: log API payment initiation
                            activity.app.logEvent("ryd_pay_initiate", null);
                        }

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

                AppUtils.log(TAG, "long clicked pos: "+pos);
                // Returning true consumes the long press, so no normal item click follows it.
                return true;
            }
        });

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Network access and location access must both be available. If either check
                // fails, the spinner is stopped at once instead of waiting for the timeout.
                if (activity.checkNetworkAccess()){
                    if (activity.requireLocationAccess()) {
                        // Make sure spinning symbol goes away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stop animation
                                if (swipeRefresh != null && swipeRefresh.isRefreshing()){
                                    swipeRefresh.setRefreshing(false);
                                }
                            }
                        }, App.refreshDelaySeconds * 1000); // Delay in millis
                        // Started after the fallback is posted, so the timeout is already pending
                        // whatever refreshData does.
                        activity.refreshData(activity, false, true, false);
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        };
        swipeRefresh.setOnRefreshListener(refreshListener);

        return rootView;
    }

    @Override
    public void onDestroyView(){
        // Releases the view hierarchy so the fragment does not keep it after destruction. The
        // delayed spinner runnable checks swipeRefresh for null because of this.
        swipeRefresh = null;
        refreshListener = null;
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.log(TAG, "onPause");
        activity.hideSearch();
        // Disabled while paused and re-enabled in onResume. This relies on the view existing
        // between onCreateView and onDestroyView.
        swipeRefresh.setEnabled(false);

        // Only when ads are not switched off and the banner type is "inline" does the activity get
        // its ad container back when the list is paused.
        if (App.adFree == false && App.adBannerType.equals("inline")) {
            activity.showAdContainer();
            activity.configureAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.currentFragmentId = fragmentId;
        AppUtils.log(TAG, "onResume start");
        swipeRefresh.setEnabled(true);

        // getActionBar can return null. The resulting exception is recorded to Crashlytics and
        // logged, so the rest of onResume still runs.
        try {
            ActionBar actionBar = activity.getActionBar();
            actionBar.setTitle(R.string.nav_drawer_liste);
        } catch (NullPointerException e){
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.log(TAG, "onResume exception: "+e.toString());
        }

        // Pairs with hideSearch in onPause.
        activity.showSearch(false, false);
        AppUtils.log(TAG, "onResume end");
    }
}
