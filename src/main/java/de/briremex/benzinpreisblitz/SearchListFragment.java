/*
 * Lists the saved location searches and lets the user start a new one, delete one or make one
 * active. onCreateView fills searchList from app.getSearches("location") and hands it to a
 * SearchListAdapter, which also receives this fragment. deleteSearch and selectSearch are the
 * fragment's public actions on a search. A deletion refreshes that same list in place and resets
 * the active search if the deleted one was active.
 */
package de.briremex.benzinpreisblitz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SearchListFragment extends BaseFragment {

    private static final String LOG_TAG = SearchListFragment.class.getSimpleName();

    public MainActivity mainActivity;
    /**
     * Written to App.fragmentId in onCreateView and to mainActivity.currentFragmentId in onResume.
     */
    public Integer fragmentId = 9;

    public ListView listView;
    public Button newSearchButton;
    public ArrayList searchList;
    public SearchListAdapter adapter;

    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {

        AppUtils.log(LOG_TAG, "onCreateView ");
        screenName = "SearchList";
        mainActivity = (MainActivity) getActivity();
        App.fragmentId = fragmentId;
        mainActivity.invalidateOptionsMenu();

        View rootView = layoutInflater.inflate(R.layout.fragment_suchliste, viewGroup, false);
        searchList = mainActivity.app.getSearches("location");
        listView = (ListView) rootView.findViewById(R.id.searchlist_listview);
        newSearchButton = (Button) rootView.findViewById(R.id.searchlist_new);

        AppUtils.log(LOG_TAG, searchList.toString());
        adapter = new SearchListAdapter(getActivity(), searchList, this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        newSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment newFragment = new SearchEditFragment();
                Bundle args = new Bundle();
                // Opens SearchEditFragment with search_id -1 and adds the transaction to the back
                // stack, so Back returns to this list.
                args.putInt("search_id", -1);
                newFragment.setArguments(args);
                mainActivity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, newFragment)
                        .addToBackStack(null)
                        .commit();
                // Sets the fragment id to 0 before the options menu is rebuilt for the edit
                // screen.
                App.fragmentId = 0;
                mainActivity.invalidateOptionsMenu();
            }
        });

        return rootView;
    }


    public void onResume() {
        super.onResume();
        mainActivity.currentFragmentId = fragmentId;
        AppUtils.log(LOG_TAG, "onResume start");

        try {
            mainActivity.getActionBar().setTitle(R.string.activity_search_list);
            mainActivity.updateNavDrawerSelection();
        } catch (NullPointerException e) {
        }

    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void deleteSearch(Integer id) {
        // A false result from SearchDeletionGuard leaves the list untouched and only shows a
        // toast.
        if (SearchDeletionGuard.instance.deleteSearch(id)) {
            // Clearing and refilling keeps the same list object the adapter holds, so
            // notifyDataSetChanged shows the new contents.
            searchList.clear();
            searchList.addAll(mainActivity.app.getSearches("location"));
            adapter.notifyDataSetChanged();

            // the deleted search was the active one: fall back to the first search
            if (mainActivity.app.activeSearch.id.equals(id)) {
                AppUtils.log(LOG_TAG, "delete current search");
                // The first remaining search becomes active, active_search_id is set to 0, and
                // App.activeSearchLoaded is cleared. get(0) needs at least one search left after
                // the deletion.
                mainActivity.app.activeSearch = (SearchFilter) mainActivity.app.getSearches("location").get(0);
                mainActivity.prefs.edit().putInt("active_search_id", 0).commit();
                App.activeSearchLoaded = false;
            }
        } else {
            Toast.makeText(mainActivity, R.string.searchlist_cannot_delete, Toast.LENGTH_LONG).show();
        }
    }

    public void selectSearch(Integer id) {
        // Looks up the search by id, makes it active, then switches to fragment 0.
        mainActivity.app.activeSearch = mainActivity.app.getSearch(id);
        mainActivity.selectFragment(0, Boolean.FALSE, Boolean.TRUE);
    }

}
