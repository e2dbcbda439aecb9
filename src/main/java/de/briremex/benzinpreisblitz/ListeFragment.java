/*
 * Shows the station list screen: it loads stations sorted by the stored "sorte" preference
 * (default "2"), binds them to a ListView through a TankstelleAdapter, and passes taps to the host
 * activity's detail callback. A long press opens an option dialog, and its click handler picks the
 * action by the option's list index. A swipe asks MainActivity to reload data, and a timer stops
 * the spinner afterwards. onAttach must have stored the host as mCallback before any click handler
 * runs, because each handler calls it.
 */
package de.briremex.benzinpreisblitz;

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

import java.util.ArrayList;

public class ListeFragment extends BaseFragment {

    /**
     * Identifier of this screen. onCreateView copies it to AppBase.fragment_id and onResume copies
     * it to mainActivity.selected_fragment_id.
     */
    public Integer fragment_id = 1;

    /**
     * Host activity cast in onAttach; used to show details and to look up and toggle favourites.
     */
    DetailFragment.detail mCallback;
    private static final String TAG =
            ListeFragment.class.getSimpleName();
    SwipeRefreshLayout swipeRefreshLayout;
    MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        name = "List";
        AppBase.fragment_id = fragment_id;
        // Throws ClassCastException if the host is not a MainActivity; invalidateOptionsMenu then
        // lets the menu be rebuilt for this screen.
        mainActivity = (MainActivity) getLifecycleActivity();
        mainActivity.invalidateOptionsMenu();
        Utility.logd(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_liste, container, false);
        final ListView listview = rootView.findViewById(R.id.list);
        // get sorted list
        String preference = ((BaseActivity) mainActivity).prefs.getString("sorte", "2");
        final ArrayList<Tankstelle> tankstellen_liste = AppBase.get_tankstellen_liste("default", preference);
        ((BaseActivity) mainActivity).prefs.edit().putBoolean("ryd_station_near", AppBase.ryd_station_near).apply();
        TankstelleAdapter adapter = AppBase.get_sorted_tankstellen_adapter(tankstellen_liste, mainActivity, mainActivity.app);
        // An empty result still gets its adapter; the only difference is that the no-hits hint
        // becomes visible.
        if (tankstellen_liste.isEmpty()) {
            TextView list_hinweis = rootView.findViewById(R.id.list_hinweis);
            list_hinweis.setVisibility(View.VISIBLE);
            list_hinweis.setText(R.string.keine_treffer);
        }

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Passes the row position and the "default" list name, the same name used to fetch
                // the list above.
                mCallback.zeigedetail(position, "default");
            }
        });
        listview.setLongClickable(true);
        // long click on one station:
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Looks the station up by row position in AppBase.tankstellen, not in the local
                // tankstellen_liste.
                final Tankstelle tanke = AppBase.tankstellen.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                // French addresses put the house number before the street; all others put it
                // after.
                if(tanke.getCountryIso2().equals("fr")) {
                    builder.setTitle(tanke.getCaption() + ", " + tanke.hnr + " " + tanke.strasse);
                } else {
                    builder.setTitle(tanke.getCaption() + ", " + tanke.strasse + " " + tanke.hnr);
                }
                // The order in which options are added fixes each index that onClick compares
                // against which: 0 detail, 1 favourite, 2 navigate, 3 corrections, 4 chart, 5 ryd.
                // Ryd is added last and only when the station supports it, so no other index
                // shifts.
                ArrayList<String> options = new ArrayList<>();
                options.add ("detail");
                if(mCallback.is_favorit(tanke.id)) {
                    options.add("favorite_remove");
                } else {
                    options.add("favorite_add");
                }
                options.add("navigate");
                options.add("corrections");
                options.add("chart");
                if (tanke.ryd_possible()) {
                    options.add("ryd");
                }
                builder.setAdapter(new OptionAdapter(mainActivity, options, mainActivity.app), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utility.logd(TAG, "option clicked pos: "+which);
                        if(which == 0) {
                            mCallback.zeigedetail(position, "default");
                        } else if(which == 1) {
                            // A null result from favorit_toggle is taken as the favourite limit
                            // being reached and reported in a long toast.
                            if(mCallback.favorit_toggle(tanke.id) == null) {
                                Toast.makeText(getLifecycleActivity(), getString(R.string.favorit_limit_reached), Toast.LENGTH_LONG).show();
                            }
                            // ensure colors of favorit icon are refreshed immediately
                            listview.invalidateViews();
                        } else if(which == 2) {
                            tanke.navigateto(mainActivity);
                        } else if(which == 3) {
                            Intent intent = new Intent(mainActivity, ChangesetActivity.class);
                            intent.putExtra("tanke_id", tanke.id);
                            startActivity(intent);
                        } else if(which == 4) {
                            Intent intent = new Intent(mainActivity, ChartActivity.class);
                            intent.putExtra("tanke_id", tanke.id);
                            startActivity(intent);
                        } else if(which == 5) {
                            tanke.launch_ryd(mainActivity);
                            mainActivity.app.analytics_logEvent("ryd_pay_initiate", null);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                Utility.logd(TAG, "long clicked pos: "+position);
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true;
            }
        });

        // check for swipe refresh
        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // check if there's an internet connection
                if (mainActivity.check_network_access_ok()) {
                    // Both the network and the location check must pass. If either fails, the
                    // spinner is stopped at once because no reload is started.
                    if (mainActivity.check_location_access_retry()) {
                    // stop animation after timeout has happened
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, AppBase.request_timeout * 1000); // timeout parameter is in seconds
                        // reload data
                        mainActivity.aktualisiere_daten(mainActivity, false, true, false);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set title bar
        mainActivity.selected_fragment_id = fragment_id;
        Utility.logd(TAG, "onResume start");
        // getActionBar may return null. The resulting NullPointerException is caught and only
        // logged, so resuming continues.
        try {
            mainActivity.getActionBar().setTitle(R.string.nav_drawer_liste);
        } catch (NullPointerException e) {
            Utility.logd(TAG, "onResume exception: "+e.toString());
        }
        Utility.logd(TAG, "onResume end");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Make sure that container activity implement the callback interface
        try {
            // Rethrown with a message naming the activity, so a host without DetailFragment.detail
            // fails at attach time rather than on the first click.
            mCallback = (DetailFragment.detail) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement detail");
        }
    }
}
