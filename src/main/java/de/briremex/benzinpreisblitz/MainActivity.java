/*
 * Hosts the main screen: a navigation drawer and one content area whose fragment is chosen by a
 * numeric screen id. Most screen changes pass through showFragment, which builds the fragment for
 * an id, commits it into content_frame and records it as currentFragmentId, while App.fragmentId
 * holds the id the menu, resume logic and drawer highlight read. Shared preferences hold launch
 * counters, the sort order, favourites as a comma-separated list of station ids, and flags that
 * hide the rate banner, overlay ads and server messages. onCreate must build the drawer before it
 * handles the launch intent, because showFragment reads drawerLayout and drawerList. On resume,
 * data older than App.refreshIntervalSeconds triggers a network, location and refresh chain before
 * the screen is shown again.
 */
package de.briremex.benzinpreisblitz;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;

import de.briremex.MountainHelper;
import de.briremex.ProgressListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives StationFragment.FavoriteListener calls, so station fragments read and change favourites
 * through isFavorite and toggleFavorite.
 */
public class MainActivity extends BaseAdActivity implements StationFragment.FavoriteListener {
    protected static final String TAG = "MainActivity";

    private ActionBarDrawerToggle drawerToggle;

    /**
     * Self reference set in onCreate and used where a MainActivity instance is needed, such as
     * PaymentDecision.init and the drawer click listener.
     */
    public MainActivity mainActivity;
    /**
     * True only after MountainHelper.start ran in this activity instance; updateMountainState uses
     * it to decide between starting and stopping.
     */
    public Boolean mountainEnabled = false;
    /**
     * Null until the first showFragment commit, so the first call for any id always builds a
     * fragment; afterwards a call for the same id is skipped unless forced.
     */
    public Integer currentFragmentId;
    /**
     * Request code for the settings activity; onActivityResult compares against this same value,
     * so both must stay equal.
     */
    private Integer settingsRequestCode = 0;
    /**
     * Row order here must match the position checks in DrawerItemClickListener and the table in
     * updateNavDrawerSelection.
     */
    List drawerItems;
    DrawerAdapter drawerAdapter;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ImageView searchEditButton;
    private Button errorButton;
    private TextView activeSearchDesc;

	/**
	 * Builds the UI, decides about ad preloading, records the launch, wires the drawer and
	 * buttons, then handles the launch intent as if it were a new one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        log(TAG, "onCreate");
        mainActivity = this;

        app.restoreStartScreen();
		setContentView(R.layout.activity_main);
        applyStatusBarStyle(this);

        log(TAG, "before configureAds");
        // A stored value of 0 means no first launch was recorded yet; trackLaunch, called further
        // down, writes it, so on the very first start this still reads 0 and the time defaults to
        // now.
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        Long firstLaunchTime = firstLaunch;
        if (firstLaunch == 0) {
            firstLaunchTime = System.currentTimeMillis();
        }
        // Preloads ads unless onStart may show an app open ad. Example: ads enabled, launch_count
        // 13, first launch 30 days ago gives false here, so preloading waits until the app open ad
        // is dismissed; with only 20 days passed, the 28 day window is not reached and ads are
        // configured now.
        if (!App.adsEnabled || !(getLaunchCount() > 12) || System.currentTimeMillis() < (firstLaunchTime + 1000L * 60 * 60 * 24 * 28)) {
            //only preload ads now if no app open ad possible, otherwise wait until app open ad was shown in onStart()
            configureAds();
        }

        prefs.edit().putLong("date_lastlaunch", System.currentTimeMillis()).commit();
        app.setAnalyticsProperties();
		//invalidate menu to show refresh and map icon
        invalidateOptionsMenu();
        // Must run before onNewIntent below, since showFragment reads drawerLayout and the drawer
        // list it sets up.
        initDrawer();
        requestLocationPermission();
        trackLaunch();

        // Sends the launch intent through the same handling as later intents, so notification
        // extras and deep links also work on a cold start.
        onNewIntent(getIntent());
        PushTokenHelper.fetchToken(this);
        errorButton      = (Button)findViewById(R.id.content_frame_error_button);

        // Retries loading only when both network and location checks pass; each check shows its
        // own dialog or toast when it fails.
        errorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(checkNetworkAccess() && requireLocationAccess()) {
                    refreshData(MainActivity.this, false, false, false);
                }
            }
        });

        activeSearchDesc = (TextView) findViewById(R.id.active_search_desc);
        // Screen id 9 builds SearchListFragment in showFragment.
        activeSearchDesc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //open searchListFragment
                selectFragment(9, true, false);
            }
        });

        searchEditButton = (ImageView) findViewById(R.id.active_search_edit);
        searchEditButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // open SearchEditFragment
                //determine previous fragment map/fav/other
                String returnTo = "";
                // Only the map (2) and favourites (3) screens become a return target; any other
                // screen leaves returnTo empty, and then no arguments are attached to the edit
                // fragment.
                if(App.fragmentId == 2) {
                    returnTo = "map";
                }
                else if(App.fragmentId == 3) {
                    returnTo = "favoriten";
                }
                // Id 0 falls into the final else of showFragment, which builds SearchEditFragment
                // and passes return_to when it is map or favoriten.
                showFragment(0, false, false, false, returnTo);
            }
        });

        app.deleteCacheFiles("cm_");

        //Check fullscreen ads campaign
        showCampaignAd();
        log(TAG, "onCreate end");
	}

    /**
     * App.mountainConsent acts as three states: null means not decided, so nothing happens; true
     * starts MountainHelper once and logs a consent event; false stops it if it was started here,
     * or logs the refusal otherwise. Nothing runs for ad-free users.
     */
    private void updateMountainState() {
        if(App.mountainConsent != null && !App.adFree){
            if(mountainEnabled){
                log(TAG, "Mountain already inited");
                if(!App.mountainConsent) {
                    MountainHelper.stop(this);
                    log(TAG, "Mountain deactivate");
                    mountainEnabled = false;
                }
            }
            else{
                if(App.mountainConsent) {
                    app.logEvent("altmon_mountain_consent_yes", null);
                    // The listener logs every progress value and records the initialized event
                    // only when progress equals 5.
                    MountainHelper.start(this, 2, Arrays.asList(2), new ProgressListener() {
                        @Override
                        public void reportProgress(int progress) {
                            log(TAG, "Mountain stats" + progress);
                            if (progress == 5) {
                                app.logEvent("altmon_mountain_initialized", null);
                            }
                        }
                    });
                    log(TAG, "Mountain activate");
                    mountainEnabled = true;
                }
                else{
                    app.logEvent("altmon_mountain_consent_no", null);
                    log(TAG, "Mountain no consent");
                }
            }
        }
    }


    /**
     * Sets up the navigation drawer
     */
    public void initDrawer() {
        // Creates the drawer rows, their adapter and click listener, the home button and the
        // ActionBarDrawerToggle; onPostCreate and onConfigurationChanged rely on drawerToggle set
        // here.
        log(TAG,"initDrawer() start");
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Without a drawer_layout in the inflated layout nothing is set up, leaving drawerList and
        // drawerToggle null.
        if (drawerLayout == null) {
            log(TAG,"initDrawer(): drawer_layout not found");
            return;
        }
        drawerList   = (ListView) findViewById(R.id.left_drawer);

        // Thirteen rows in total, at positions 0 to 12: search list, list, map, favourites, price
        // alert, new station, settings, ad-free, help, news, info, ryd, share.
        drawerItems = new ArrayList<DrawerItem>();

        if (app.isDarkThemeActive()) {
            drawerItems.add(new DrawerItem(this.getString(R.string.nav_drawer_search_list), R.drawable.ic_action_search_list_dark, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_liste), R.drawable.ic_action_list_dark, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_map), R.drawable.ic_action_map_dark, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_favoriten), R.drawable.ic_action_star_border_dark, true));
            // The third argument is true for most rows, false for the new station row, follows
            // Play Services availability for the price alert and ad-free rows, and follows
            // App.rydEnabled for the ryd row.
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_pricealert), R.drawable.ic_action_notification_dark, App.isPlayServicesAvailable(this)));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_neue_tanke), R.drawable.ic_action_add2_dark, false));
        } else {
            drawerItems.add(new DrawerItem(this.getString(R.string.nav_drawer_search_list), R.drawable.ic_action_search_list_light, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_liste), R.drawable.ic_action_list_light, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_map), R.drawable.ic_action_map_light, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_favoriten), R.drawable.ic_action_star_border_light, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_pricealert), R.drawable.ic_action_notification_light, App.isPlayServicesAvailable(this)));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_neue_tanke), R.drawable.ic_action_add2_light, false));
        }
        // The theme branches differ only in icon resources; the ryd row uses the same icon in
        // both.
        if (app.isDarkThemeActive()) {
            drawerItems.add(new DrawerItem(this.getString(R.string.action_settings), R.drawable.ic_settings_dark, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_adfree), R.drawable.ic_action_store_dark, App.isPlayServicesAvailable(this)));
            drawerItems.add(new DrawerItem(getString(R.string.action_help), R.drawable.ic_help_dark, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_news), R.drawable.ic_news_dark, true));
            drawerItems.add(new DrawerItem(getString(R.string.action_info), R.drawable.ic_info_dark, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_ryd), R.drawable.ic_action_ryd, App.rydEnabled));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_share), R.drawable.action_share_dark, true));
        } else {
            drawerItems.add(new DrawerItem(this.getString(R.string.action_settings), R.drawable.ic_settings_light, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_adfree), R.drawable.ic_action_store_light, App.isPlayServicesAvailable(this)));
            drawerItems.add(new DrawerItem(getString(R.string.action_help), R.drawable.ic_help_light, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_news), R.drawable.ic_news_light, true));
            drawerItems.add(new DrawerItem(getString(R.string.action_info), R.drawable.ic_info_light, true));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_ryd), R.drawable.ic_action_ryd, App.rydEnabled));
            drawerItems.add(new DrawerItem(getString(R.string.nav_drawer_share), R.drawable.action_share_light, true));
        }
        //set a custom shadow that overlays the main content when the drawer opens
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // set up the drawer's list view with items and click listener
        drawerAdapter = new DrawerAdapter(this,
                R.layout.list_item_drawer, drawerItems);
        drawerList.setAdapter(drawerAdapter);
        // Row taps are mapped to screen ids or activities by DrawerItemClickListener.
        drawerList.setOnItemClickListener(new MainActivity.DrawerItemClickListener());

        //enable ActionBar app icon to behave as action to toggle nav drawer
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // The dark drawer icon is used when either the theme check or the stored current theme
        // says dark, matching the test in onPrepareOptionsMenu.
        Integer drawerIcon = R.drawable.ic_drawer_light;
        if (app.isDarkThemeActive() || App.currentTheme.equals(App.themeDark)) {
            drawerIcon = R.drawable.ic_drawer_dark;
        }

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new ActionBarDrawerToggle(this,    /* host Activity */
                drawerLayout,            /* DrawerLayout object */
                drawerIcon,/* nav drawer image to replace '<'*/
                R.string.app_name, /* "open drawer" description for accessibility */
                R.string.app_name /* "close drawer" description for accessibility */
        ) {
            // Closing the drawer restores the app name as title and rebuilds the menu, so
            // onPrepareOptionsMenu sets the items for App.fragmentId again.
            @Override
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(getString(R.string.app_name));
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        // Registering the toggle as listener lets it animate the home icon and run the open and
        // close callbacks above.
        drawerLayout.setDrawerListener(drawerToggle);
        log(TAG,"initDrawer end");
    }

    /**
     * the search uses the location
     * @return
     */
    public Boolean needLocationAccess() {
        // A search needs the device location when its location text is empty or equals the
        // localized current-location label, compared case-insensitively; any other text names a
        // place and needs no location.
        String loc = app.activeSearch.location.toLowerCase();
        if(loc.equals(getString(R.string.aktueller_standort).toLowerCase()) || loc.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Data counts as fresh only if App.lastLoadTime is set and less than App.refreshIntervalSeconds
     * have passed. Clearing App.lastLoadTime (onDestroy, price alarm notification) therefore forces
     * a reload. A difference of exactly 0 seconds also counts as stale.
     */
    public Boolean isDataStale() {
        // Example: with a refresh interval of 300 seconds, loading 120 seconds ago gives diffSec
        // 120 and fresh data; 400 seconds ago gives stale data; a null App.lastLoadTime leaves
        // diffSec at 0, which counts as stale.
        Long diffSec = 0l;
        if(App.lastLoadTime != null) {
            diffSec = (System.currentTimeMillis() - App.lastLoadTime) / 1000l;
            log(TAG, "diff in Sekunden: " + diffSec);
        }

        //reload if app was paused longer than the refresh interval
        if (diffSec != 0l && diffSec <= App.refreshIntervalSeconds) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Shows a screen without forcing, so asking for the screen already shown only closes the
     * drawer and refreshes consent and content.
     */
    public void selectFragment(int pos, Boolean clear_backstack, Boolean add_to_backstack) {
        showFragment(pos, clear_backstack, add_to_backstack, false, "");
    }

    /**
     * With force true the fragment for the id is rebuilt even when it is already shown, which the
     * sort toggle and configuration changes need.
     */
    public void selectFragmentForced(int pos, Boolean clear_backstack, Boolean add_to_backstack, Boolean force) {
        showFragment(pos, clear_backstack, add_to_backstack, force, "");
    }

    /**
     * Builds and commits the fragment for a screen id unless that id is already current and force
     * is false; the drawer, consent and content steps after the commit block run in both cases.
     * Ids 1, 2, 3, 5, 6, 7, 8 and 9 have their own fragments, 4 returns early, and 0 or any other
     * id gives the search edit screen.
     */
    public void showFragment(int pos, Boolean clear_backstack, Boolean add_to_backstack, Boolean force, String return_to) {
        // A running refresh is cancelled first so its result cannot arrive after the screen has
        // been swapped.
        if(refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }

        log(TAG, "selectFragment selected id " + currentFragmentId + " new " + pos + " return_to " + return_to);
        log(TAG, "selectFragment daten_aktualisiert " + App.dataLoaded + " clear_backstack " + clear_backstack + " add_to_backstack: " + add_to_backstack + " force:" + force + "");

        // update the main content by replacing fragments
        if(!(currentFragmentId != null && currentFragmentId == pos) || force == true) {
            // After a failed geocode every screen but favourites (3) is redirected to the search
            // edit screen so the user can change the location; the dialog only informs.
            if(App.geocodeFailed == true && pos != 3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.geocode_fail_title));
                builder.setMessage(getString(R.string.geocode_fail_message));
                builder.setCancelable(true);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                builder.show();
                // Resetting pos means the redirected call is recorded as screen 0 in
                // currentFragmentId and in the back stack name.
                pos = 0;
            }

            Fragment fragment = null;
            if (pos == 1) {
                fragment = new StationListFragment();
            } else if (pos == 2) {
                if (App.isPlayServicesAvailable(this)) {
                    fragment = new StationMapFragment();
                } else {
                    fragment = new StationMapFragment();
                }
            } else if (pos == 3) {
                fragment = new FavoritesFragment();
            } else if (pos == 4) {
                //price alert
                hideSearch();
                // Price alert returns before any commit, so currentFragmentId keeps its old value,
                // the drawer stays open and showContent is not called.
                return;
            } else if (pos == 5) {
                fragment = new AboutFragment();
                hideSearch();
            } else if (pos == 6) {
                fragment = new HelpFragment();
                hideSearch();
            } else if (pos == 7) {
                fragment = new ListState();
                hideSearch();
            } else if (pos == 8) {
                fragment = new NewsFragment();
                hideSearch();
            } else if (pos == 9) {
                fragment = new SearchListFragment();
                hideSearch();
            } else {
                // Reached for id 0 and for any id not matched above, such as 10.
                fragment = new SearchEditFragment();
                if (return_to.equals("map") || return_to.equals("favoriten")) {
                    Bundle args = new Bundle();
                    args.putString("return_to", return_to);
                    fragment.setArguments(args);
                }
                hideSearch();
            }
            /* Insert the fragment by replacing any existing fragment */
            FragmentManager fragmentManager = getSupportFragmentManager();
            log(TAG, "backstack: " + fragmentManager.getBackStackEntryCount() + " entries");
            // Pops the back stack entries seen at the start of the loop; the loop bound is read
            // again on each pass.
            if (clear_backstack) {
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                    fragmentManager.popBackStack();
                    log(TAG, "clear backstack entry: " + i);
                }
            }
            // With add_to_backstack the entry is named fragment_ plus the id, and Back returns to
            // the previous screen; otherwise the replace cannot be undone by Back.
            if (add_to_backstack) {
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack("fragment_" + pos)
                        .commit();
                log(TAG, "add to backstack");
            } else {
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                log(TAG, "no backstack");
            }
            invalidateOptionsMenu();
            // Recorded only after a commit, so the next call with the same id is skipped unless
            // forced.
            currentFragmentId = pos;


        }

        // Closes the drawer after a drawer tap; this runs even when no new fragment was committed.
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawer(drawerList);
        }

        // Each screen change for users with ads rechecks the consent state and consent UI.
        if(!App.adFree) {
            updateMountainState();
            setupConsentUi();
        }
        showContent();
    }


    /**
     * Rate Button not visible at first
     * @param context
     * @param editor
     */
    public void showRateLayout(Context context, SharedPreferences.Editor editor) {
        ((ConstraintLayout) findViewById(R.id.rate_layout)).setVisibility(View.VISIBLE);
        // Makes the rate banner visible and wires its two actions; trackLaunch calls this once the
        // launch and age thresholds are met.
        final TextView rateYes = (TextView) findViewById(R.id.rate_yes);
        final ImageView rateNo = (ImageView) findViewById(R.id.rate_no);

        rateYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Opens the Play Store page when Play Services are present, otherwise the amzn
                    // store URI for the same package.
                    if(App.isPlayServicesAvailable(context))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.packageName)));
                    else
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + App.packageName)));
                }
                catch(ActivityNotFoundException anfe) {
                    // When no app handles the store URI, the Play Store web page opens in a
                    // browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + App.packageName)));
                }
            }
        });

        rateNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.context);
                SharedPreferences.Editor editor = prefs.edit();
                ((ConstraintLayout) findViewById(R.id.rate_layout)).setVisibility(View.GONE);
                // Setting hide_rate hides the banner for good and also stops trackLaunch from
                // counting launches, which freezes the launch_count used by showCampaignAd and
                // onStart.
                editor.putBoolean("hide_rate" , true).commit();
            }
        });
    }

    /**
     * Fullscreen ad for campaign
     * ryd
     */
    public void showCampaignAd() {
        // Decides whether to open the full screen overlay ad and which banner it shows; nothing
        // happens for ad-free users or once dontshowagain is set, and a shown ad blocks the next
        // one for a fixed interval.
        String fsad = "ryd";
        SharedPreferences.Editor editor = prefs.edit();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date now = new Date();
        Boolean campaignActive = false;

        //Don't show ad if fsad dontshowagain or adfree
        if (!App.adFree && !prefs.getBoolean("dontshowagain", false)) {
            try {
                // Both campaign bounds use the format above; a ParseException is only printed,
                // which leaves campaignActive false so only the store route can apply.
                Date campaignStart = fmt.parse(App.campaignStart);
                Date campaignEnd = fmt.parse(App.campaignEnd);
                log(TAG, "campaign " + campaignStart.toString() + " -- " + now.toString() + " -- " + campaignEnd.toString());
                if(now.after(campaignStart) && now.before(campaignEnd))
                    campaignActive = true;
            }
            catch (ParseException pe) {
                pe.printStackTrace();
            }
            // Once the ryd banner has been clicked, only the store route remains possible.
            Boolean rydClicked = prefs.getBoolean("fsad_ryd_23_clicked", false);
            String userLang = Locale.getDefault().getLanguage();
            log(TAG, "fsad campaign active " + campaignActive);
            //is file stored?ryd.json
            File rydJsonFile = new java.io.File(this.getFilesDir(),"ryd.json");
            log(TAG, "fsad ryd.json exists: " + rydJsonFile.exists());
            Long launchCount = getLaunchCount();
            int ads_consent_error_counter = prefs.getInt("ad_error_counter", 0);
            log(TAG, rydClicked + " " + campaignActive + " " + userLang + " " + App.fsadEligible + " " + launchCount + " " + ads_consent_error_counter + " " + app.checkLimitedAdsConsent());
            // Two routes qualify: the ryd campaign needs no previous click, an active window,
            // German as device language, eligibility and at least 5 launches; the store route
            // needs more than 12 launches, German, and either 25 or more ad consent errors or
            // missing technical ads consent.
            if ((rydClicked == false && campaignActive == true && userLang.equals("de") && App.fsadEligible == true && launchCount >= 5) ||
                ((launchCount > 12 && userLang.equals("de") && (ads_consent_error_counter >= 25 || !app.checkTechnicalAdsConsent())))) {
                // When both routes qualify the ryd banner wins; the store banner is used only when
                // the ryd clause fails.
                if (!rydClicked && campaignActive && userLang.equals("de") && App.fsadEligible && launchCount >= 5) {
                    fsad = "ryd";
                } else {
                    fsad = "store";
                }
                long fsad_seencount = prefs.getLong("fsad_seencount", 0);
                long fsad_lastseen = prefs.getLong("fsad_lastseen", 0);
                long now_epoch = System.currentTimeMillis() / 1000l;
                log(TAG, "fsad_seencount:   " + fsad_seencount);
                log(TAG, "fsad_lastseen:    " + fsad_lastseen);
                log(TAG, "fsad now:         " + now_epoch);


                // 2419200 seconds equal 28 days. A never-seen ad has fsad_lastseen 0, so
                // launch_next lies in the past and the ad is shown at once; after showing it, the
                // next chance comes 28 days later.
                long launch_next = fsad_lastseen + 2419200;
                log(TAG, "fsad launch next: " + launch_next);
                if (now_epoch >= launch_next) {
                    fsad_seencount++;
                    fsad_lastseen = now_epoch;

                    Intent intent = new Intent(this, OverlayAdActivity.class);
                    intent.putExtra("banner", fsad);
                    startActivity(intent);
                    app.logEvent("ad_impression_fsad_" + fsad, null);
                }
                // Written back even when the interval has not passed; then both values are stored
                // unchanged.
                editor.putLong("fsad_seencount", fsad_seencount);
                editor.putLong("fsad_lastseen", fsad_lastseen);
                editor.commit();
            }
        }
    }

    /**
     * sort "preis" and "entfernung"
     */
    public void toggleSortOrder() {
        // Any stored value other than entfernung, including the default preis, switches to
        // distance sorting; entfernung switches back to price.
        String sort = prefs.getString("sortierung", "preis");
        String sortTaost = "";
        if (sort.equals("entfernung")) {
            prefs.edit().putString("sortierung", "preis").commit();
            sortTaost = getString(R.string.sortierung_preis);
        } else {
            prefs.edit().putString("sortierung", "entfernung").commit();
            sortTaost = getString(R.string.sortierung_entfernung);
        }
        Toast toast = Toast.makeText(this, sortTaost, Toast.LENGTH_SHORT);
        toast.show();
        // Forces a rebuild of the current screen so the new order and the sort icon take effect.
        selectFragmentForced(App.fragmentId, false, false, true);
    }


    /**
     * Reports whether the id occurs in the comma-separated favourites preference.
     */
    @Override
    public Boolean isFavorite(int stationId) {
        String favoriten = prefs.getString("favoriten", "");
        String[] favoriten_array = favoriten.split(",");
        Boolean isfav = false;
        // An empty preference splits into one empty element, which Integer.parseInt would reject,
        // so it is skipped as a whole.
        if(!favoriten.isEmpty()) {
            for (int i = 0; i < favoriten_array.length; i++) {
                if(Integer.parseInt(favoriten_array[i]) == stationId) {
                    isfav = true;
                }
            }
        }
        return isfav;
    }


    /**
     * Check if limit reached, else add station.
     *
     * @param stationId
     */
    @Override
    public Boolean toggleFavorite(int stationId) {
        // Rebuilds the favourites list without stationId: if the id was present it is removed,
        // otherwise it is appended. Returns true when added, false when removed, and null when the
        // list already holds 100 entries and the id is new. Example: "4,9" with 9 gives "4" and
        // false; with 7 gives "4,9,7" and true.
        String favoriten = prefs.getString("favoriten", "");
        String[] favoriten_array = favoriten.split(",");
        Boolean isfav = false;
        String fav_neu = "";
        if(!favoriten.isEmpty()) {
            for (int i = 0; i < favoriten_array.length; i++) {
                // Every copy of the id is dropped, so duplicate entries disappear together in one
                // toggle.
                if(Integer.parseInt(favoriten_array[i]) == stationId) {
                    isfav = true;
                }
                else {
                    if(fav_neu.equals("")) {
                        fav_neu = fav_neu + favoriten_array[i];
                    }
                    else {
                        fav_neu = fav_neu + "," + favoriten_array[i];
                    }
                }
            }
        }

        //if is not favorite and already 100 then don't add
        if(!isfav && favoriten_array.length >= 100) {
            // At the limit nothing is written and no refresh starts. An empty preference still
            // splits to length 1, so the count check never blocks the first favourite.
            return null;
        }

        // The comma is only added between entries, keeping the list free of a leading comma.
        if(!isfav) {
            if(fav_neu.equals("")) {
                fav_neu = fav_neu + stationId;
            }
            else {
                fav_neu = fav_neu + "," + stationId;
            }
        }
        prefs.edit().putString("favoriten", fav_neu).commit();

        // Reloads silently after the preference is written, so favourite-dependent views see the
        // new list.
        refreshDataSilent(this);
        if (!isfav) {
            return true;
        }
        else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // settingsRequestCode is 0, so only results from SettingsNewActivity started by the options
        // menu land here. Refresh only if alternativeEnabled was set while away, then reset it.
        if (requestCode == settingsRequestCode) {
            if (alternativeEnabled) {
                refreshData(this, false, false, false);
                alternativeEnabled = false;
            }
        }
    }

    /**
     * Back pops a fragment via the superclass; when the stack was already empty the activity
     * finishes instead of leaving an empty content frame.
     */
    @Override
    public void onBackPressed() {
        log(TAG, "onBackPressed");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Read before super.onBackPressed, which pops an entry and would change the count.
        int backstack_count = fragmentManager.getBackStackEntryCount();
        log(TAG, "backstack :" + fragmentManager.getBackStackEntryCount() + " entries");
        super.onBackPressed();
        if(backstack_count == 0) {
            finish(); //back on initial fragment exits the app
        }
    }

    /**
     * Passes the new configuration to the drawer toggle so its icon state matches the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        log(TAG, "onConfigurationChanged: " + newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
        //recreate fragment to apply the new layout
        if(App.fragmentId != 0 && App.fragmentId != 7) {
            selectFragmentForced(App.fragmentId, false, false, true);
        }
        // Ads are configured again for the new configuration, including when no fragment was
        // rebuilt.
        configureAds();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        log(TAG, "onDestroy");
        // Clearing App.lastLoadTime makes isDataStale report true on the next resume, so a new
        // instance always reloads.
        App.lastLoadTime = null;

        PaymentDecision.refreshPurchases();

        super.onDestroy();
    }


    /**
     * Handles notification extras under the key open, which take precedence, then deep links with
     * a view action and data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        log(TAG, "onNewIntent " + intent.getData());
        final Uri data = intent.getData();
        final String action = intent.getAction();
        final String qdata = intent.getDataString();
        log(TAG, "onNewIntent data: " + qdata);

        Bundle extras = intent.getExtras();
        String open = "";
        // The extra is read with get and toString, so a non-string value is also compared as text.
        if ( extras != null && extras.get("open") != null) {
            open = extras.get("open").toString();
        }
        log(TAG, "onNewIntent open: " + open);
        // "preisalarm" only sets the target id and clears App.lastLoadTime. onResume then sees
        // stale data for id 7 and loads it before showing.
        if(open.equals("preisalarm")) {
            App.fragmentId = 7;
            App.lastLoadTime = null;
            app.logEvent("notification_pricealarm_open", null);
        }
        else if(open.equals("store")) {
            // Opens the store page without the web fallback used by the rate banner.
            if(App.isPlayServicesAvailable(this))
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.packageName)));
            else
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + App.packageName)));
        }
        else if(open.equals("news")) {
            // Unlike preisalarm, the news screen is shown at once because it needs no reload.
            App.fragmentId = 8;
            selectFragmentForced(App.fragmentId, false, false, true);
            app.logEvent("notification_news_open", null);
        }
        else if(open.equals("ryd")) {
            startActivity(new Intent(getApplicationContext(), RydRegisterActivity.class));
            app.logEvent("notification_ryd_open", null);
        }
        else if (Intent.ACTION_VIEW.equals(action) && qdata != null) {
            //deep link: station id is the last part after '-'
            String station_id = qdata.substring(qdata.lastIndexOf("-")+1).replace("/","");
            log(TAG, station_id);

            // Example: a link ending in station-1234/ gives station_id 1234 and opens that
            // station; a link whose last part is not numeric is only logged.
            Integer stationId = null;
            try {
                stationId = Integer.parseInt(station_id);
            } catch (NumberFormatException e) {
                log(TAG, "deep link without numeric station id: " + station_id);
            }
            if (stationId != null) {
                refreshDeep(this, stationId);
            }
        }
    }

    /**
     * Menu actions from the action bar; returning true stops the event from reaching fragments,
     * returning false lets them handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		/*
		  The action bar home/up action should open or close the drawer.
		  ActionBarDrawerToggle will take care of this.
		*/
        if(drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        Intent intent = null;

        switch(item.getItemId()) {
            case R.id.action_settings:
                intent = new Intent(this, SettingsNewActivity.class);
                break;
            case R.id.action_sort:
                toggleSortOrder();
                break;
            case R.id.action_list:
                selectFragment(1, false, false);
                break;
            case R.id.action_map:
                selectFragment(2, false, false);
                break;
            case R.id.action_help:
                selectFragment(6, false, false);
                break;
            case R.id.action_price_alarm_help:
            case R.id.action_price_alarm_save:
                // The price alarm help and save items belong to the price alarm screen, so false
                // passes them on to its fragment.
                return false;
            case R.id.action_refresh:
                if (checkNetworkAccess() && requireLocationAccess()) {
                    refreshData(this, false, false, false);
                }
                break;
            default:
                break;
        }

        //start settings activity
        if (intent != null) {
            // Started for a result with settingsRequestCode so onActivityResult can refresh after
            // settings change.
            startActivityForResult(intent, settingsRequestCode);
            log(TAG, "set SharedPreferences.OnSharedPreferenceChangeListener  ");
        }
        // Items not handled above still return true, so fragments never see them.
        return true; //dont search in fragments
    }


    /**
     * Syncing after onCreate brings the drawer icon in line with the drawer's restored open or
     * closed state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Hides refresh, sort, map and list, then shows only those that fit App.fragmentId: list
     * screen 1 gets refresh, sort and map; map 2 gets list and refresh; favourites 3 get refresh
     * and sort.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_sort).setVisible(false);
        menu.findItem(R.id.action_map).setVisible(false);
        menu.findItem(R.id.action_list).setVisible(false);

        switch(App.fragmentId) {
            case 1:
                menu.findItem(R.id.action_refresh).setVisible(true);
                menu.findItem(R.id.action_sort).setVisible(true);
                menu.findItem(R.id.action_map).setVisible(true);
                break;
            case 2:
                menu.findItem(R.id.action_list).setVisible(true);
                menu.findItem(R.id.action_refresh).setVisible(true);
                break;
            case 3:
                menu.findItem(R.id.action_refresh).setVisible(true);
                menu.findItem(R.id.action_sort).setVisible(true);
                break;
            // The price alert screen hides help and settings; this method never sets them visible
            // again.
            case 7:
                menu.findItem(R.id.action_help).setVisible(false);
                menu.findItem(R.id.action_settings).setVisible(false);
                break;
        }

        // The sort icon shows the current order from preferences, with dark variants for dark
        // themes.
        String sort = prefs.getString("sortierung", "preis");
        if(sort.equals("entfernung")) {
            if(app.isDarkThemeActive() || App.currentTheme.equals(App.themeDark))
                menu.findItem(R.id.action_sort).setIcon(R.drawable.ic_action_sort_by_distance_dark);
            else
                menu.findItem(R.id.action_sort).setIcon(R.drawable.ic_action_sort_by_distance_light);
        }
        else {
            if(app.isDarkThemeActive() || App.currentTheme.equals(App.themeDark))
                menu.findItem(R.id.action_sort).setIcon(R.drawable.ic_action_sort_by_price_dark);
            else
                menu.findItem(R.id.action_sort).setIcon(R.drawable.ic_action_sort_by_price_light);
        }
        log(TAG, "onPrepareOptionsMenu() adfree: " + App.adFree);
        return true;
    }

    /**
     * Loads payment state, fetches a missing push token, updates the consent service, then either
     * reloads or reshows the screen in App.fragmentId.
     */
    @Override
    public void onResume() {
        super.onResume();
        log(TAG, "onResume");
        // Uses the self reference set in onCreate.
        PaymentDecision.init(mainActivity);
        if(App.token == null){
            PushTokenHelper.fetchToken(this);
        }
        updateMountainState();
        log(TAG, "onResume: fragment_id : " + App.fragmentId);

        // Stale data on list, map, favourites, screen 4 or price alert screens goes through
        // network and location checks before the reload; search screens 0 and 9 are shown
        // directly; other ids such as news or help are not reshown here when stale.
        if (isDataStale()) {
            log(TAG, "onResume: needs refresh!");

            if (Arrays.asList(1,2,3,4,7).contains(App.fragmentId)) {
                if(checkNetworkAccessRetryCancel()) {
                    // Called with autostart false; when no location is needed, this goes straight
                    // to refreshData.
                    waitForLocationAccess(this, false);
                }
            }
            else if (App.fragmentId == 0 || App.fragmentId == 9) {
                // Search screens need no loaded data, so they are shown even when stale.
                selectFragment(App.fragmentId, false, false);
            }
        } else {
            // Fresh data lets the screen be shown without reloading; the same id does nothing
            // beyond closing the drawer and refreshing content unless forced.
            selectFragment(App.fragmentId, false, false);
        }
        app.crashlytics.setCustomKey("open_fragment", prefs.getString("open_fragment", "suche"));


        String push_token = App.token;
        if (push_token != null) {
            // The stored push_token preference is preferred; if absent, the current token cut to
            // at most 60 characters is used as the crash report key.
            app.crashlytics.setCustomKey("push_token", prefs.getString("push_token", push_token.substring(0, Math.min(60, push_token.length()))));
        }
        // A non-empty oldtoken is sent together with the current token through App.updateToken,
        // but only when a current token exists.
        String old_token = prefs.getString("oldtoken", "");
        log(TAG, "resubmit oldtoken: " + old_token + " " + App.token);

        if (!old_token.isEmpty() && App.token != null && !App.token.isEmpty()) {
            log(TAG, "resubmit new token");
            App.updateToken(old_token, App.token, prefs);
        }
        log(TAG, "onResume end");
    }

    /**
     * Shows an app open ad on return when ads apply, more than 12 launches are counted and 28 days
     * have passed since the first launch; onCreate skips preloading in exactly this case for users
     * with ads.
     */
    @Override
    public void onStart() {
        log(TAG, "onStart()");
        super.onStart();
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        Long firstLaunchTime = firstLaunch;
        if (firstLaunch == 0) {
            firstLaunchTime = System.currentTimeMillis();
        }
        if (!App.adFree && App.adsEnabled && getLaunchCount() > 12 && System.currentTimeMillis() >= (firstLaunchTime + 1000L * 60 * 60 * 24 * 28)) {
            // The banner container stays hidden while the full screen ad is up and is shown again,
            // with ads configured, once it is dismissed.
            hideAdContainer();
            app.appOpenAdManager.showIfAvailable(MainActivity.this, this, new App.AdDismissListener() {//show app open ad on return to app
                @Override
                public void onAdDismissed() {
                    showAdContainer(); // show ad after app open ad
                    configureAds();
                }
            });
        }
        log(TAG, "onStart() end");
    }

    /**
     * Stopping removes the pending ad reload so no reload is posted while the activity is not
     * visible.
     */
    @Override
    protected void onStop() {
        log(TAG, "onStop()");
        //clear old callbacks
        super.onStop();
        handler.removeCallbacks(adReloadRunnable);
    }

    /**
     * check for permission access fine location first permission ask
     */
    public void requestLocationPermission() {
        // Asks only when the active search uses the device location and the permission is not yet
        // granted.
        if(!needLocationAccess() || hasLocationPermission()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.location_permission_ask_title));
        builder.setMessage(getString(R.string.location_permission_ask_message));
        builder.setNegativeButton(R.string.deny,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Declining still moves on to the consent UI for users with ads.
                        if(!App.adFree) {
                            setupConsentUi();
                        }
                    }}
        );
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The system permission prompt opens only after the explanation dialog was
                        // accepted.
                        requestPermissions(App.locationPermissions, 1337);
                        dialog.dismiss();
                    }}
        );
        builder.show();
    }

    /**
     * check for permission post notifications
     */
    public void requestNotificationPermission() {
        // Declining once stores a flag that suppresses this dialog from then on.
        if(prefs.getBoolean("dontshowagain_notification_permission", false)) {
            return;
        }
        // Only Android 13 and newer need the runtime notification permission, so older versions
        // never show the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasNotificationPermission()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.notification_permission_ask_title));
                builder.setMessage(getString(R.string.notification_permission_ask_message));
                builder.setNegativeButton(R.string.deny,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                prefs.edit().putBoolean("dontshowagain_notification_permission", true).commit();
                                dialog.dismiss();
                            }
                        }
                );
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                requestPermissions(App.notificationPermissions, 1338);
                                dialog.dismiss();
                            }
                        }
                );
                builder.show();
            }
        }
    }


    /**
     * Count launches for ad and rate banner
     */
    public void trackLaunch() {
        // Counts launches and records the first launch date only while neither dontshowagain nor
        // hide_rate is set; after either flag, launch_count stays fixed.
        if (!prefs.getBoolean("dontshowagain", false) &&
                !prefs.getBoolean("hide_rate", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            long launchCount = prefs.getLong("launch_count", 0);
            launchCount++;
            editor.putLong("launch_count", launchCount);
            long firstLaunch = prefs.getLong("date_firstlaunch", 0);
            Long firstLaunchTime = firstLaunch;
            // The first launch date is written only once, when no earlier value exists.
            if (firstLaunch == 0) {
                firstLaunchTime = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", firstLaunchTime);
            }
            String userLang = Locale.getDefault().getLanguage();
            // Example: the 8th counted launch, 11 days after the first launch, shows the rate
            // banner; the 8th launch on day 5 does not. 1000 * 60 * 60 * 24 * 10 is 864000000,
            // which fits in an int.
            if (launchCount >= 8 && System.currentTimeMillis() >= (firstLaunchTime + 1000 * 60 * 60 * 24 * 10)) {//10 days after first launch
                showRateLayout(this, editor);
            }
            editor.commit();
        }
    }

    /**
     * Shows the server message banner unless it was hidden for this message id or the id or text
     * is empty; the hide flag is stored per id, so a new message id shows again.
     */
    public void showServerMessage() {
        final Bundle bundle = new Bundle();

        final ConstraintLayout serverMessageLayout = (ConstraintLayout) findViewById(R.id.server_message_layout);
        // Checked in this order, the per-id hide flag is read first, then empty id or text hides
        // the banner.
        if (prefs.getBoolean("hide_message_" + App.serverMessageId, false)
                || App.serverMessageId.equals("")
                || App.serverMessageText.equals("")) {
            serverMessageLayout.setVisibility(View.GONE);
        } else {
            serverMessageLayout.setVisibility(View.VISIBLE);
            final TextView serverMessageText = (TextView) findViewById(R.id.server_message_text);
            final ImageView serverMessageHide = (ImageView) findViewById(R.id.server_message_hide);
            serverMessageText.setText(App.serverMessageText);

            bundle.putString("message_id", App.serverMessageId);
            bundle.putString("target", App.serverMessageTarget);
            app.logEvent("server_message_show", bundle);

            //make the text clickable if a target is set
            if (!App.serverMessageTarget.equals("")) {
                // Only the targets store and news do something when tapped; any other target makes
                // the text clickable without an action.
                serverMessageText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //open link
                        if (App.serverMessageTarget.equals("store")) {
                            try {
                                if (App.isPlayServicesAvailable(context))
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.packageName)));
                                else
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + App.packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + App.packageName)));
                            }
                            app.logEvent("server_message_open", bundle);
                        }
                        //only news open on main activity
                        else if (App.serverMessageTarget.equals("news")) {
                            // Sets App.fragmentId before forcing the switch so the menu and drawer
                            // selection follow the news screen.
                            App.fragmentId = 8;
                            selectFragmentForced(App.fragmentId, false, false, true);
                            app.logEvent("server_message_open", bundle);
                        }

                    }
                });
            }
            serverMessageHide.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = prefs.edit();
                    ((ConstraintLayout) findViewById(R.id.server_message_layout)).setVisibility(View.GONE);
                    // Stored under the message id, so later messages with other ids are not
                    // affected.
                    editor.putBoolean("hide_message_" + App.serverMessageId, true).commit();
                    app.logEvent("server_message_hide", bundle);
                }
            });
        }
    }

    /**
     * requires location permission for search start
     * @return
     */
    protected Boolean requireLocationAccess() {
        // Uses retry true, so a search without a known location yet shows a toast and is blocked.
        return checkLocationAccess(true);
    }

    /**
     * check for enabled location services and a known location
     * if retry == true then show a toast while no location was found yet
     *
     */
    protected Boolean checkLocationAccess(Boolean retry) {
        // Returns true when no location is needed or a location is known and data is fresh;
        // otherwise disabled location services open a dialog and return false, and an unknown
        // location with retry true shows a toast and returns false.
        log(TAG, "check_location_access_retry start");
        if(!needLocationAccess()) {
            log(TAG, "check_location_access_retry !need_location_access");
            return true;
        }
        else if (App.userLocation != null && !isDataStale()) {
            // A known location is reused only while data is fresh; stale data goes on to the
            // service checks below.
            return true;
        }

        // Disabled location services block the action and offer the system location settings.
        if(! isLocationServiceEnabled()) {
            log(TAG, "check_location_access_retry !has_location_access");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.nolocation_title));
            builder.setMessage(getString(R.string.nolocation_message))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.nolocation_settings),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    Intent callGPSSettingIntent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(callGPSSettingIntent);
                                }
                            })
                    .setNegativeButton(getString(R.string.nolocation_dismiss),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Dismissing leaves the location-based screen for the search
                                    // edit screen, added to the back stack.
                                    App.fragmentId = 0;
                                    selectFragment(App.fragmentId, false, true);
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();

            return false;
        }
        else if (App.userLocation == null && retry) {
            Toast.makeText(this, getString(R.string.nolocation_found_yet), Toast.LENGTH_LONG).show();
            return false;
        }
        // Also reached when no location is known yet and retry is false; waitForLocationAccess
        // relies on this to go on waiting.
        return true;
    }

    /**
     * Starts a reload once location is usable: with location needed it waits for a location after
     * the access check passes, otherwise it refreshes at once with the given autostart flag.
     */
    public void waitForLocationAccess(MainActivity mainActivity, Boolean autostart) {
        log(TAG, "check_location_access_wait start");
        if(needLocationAccess()) {
            if (checkLocationAccess(false)) {
                waitForLocation(mainActivity, autostart);
            }
        }
        else {
            refreshData(mainActivity, autostart, false, false);
        }
    }

    /** A tap on a station row opens its detail page. */
    public void onStationClicked(int position, String listMode) {
        // The event name carries the list mode, for example station_click_ followed by the mode
        // passed in.
        app.logEvent("station_click_" + listMode, null);
        showDetail(position, listMode);
    }

    /** A search can only be made with network access. */
    public Boolean isReadyForSearch() {
        return checkNetworkAccess();
    }

    /**
     * Rebuilding the menu runs onPrepareOptionsMenu, which shows the items for App.fragmentId.
     */
    public void updateActionBar() {
        invalidateOptionsMenu();
    }

    /** Marks the drawer row of the screen shown. */
    public void updateNavDrawerSelection() {
        // Indexed by screen id and giving the drawer row: screen 1 to row 1, 7 to row 4, 9 to row
        // 0; ids 0 and 4 have no row, which is -1.
        int[] rowOfScreen = {-1, 1, 2, 3, -1, 10, 8, 4, 9, 0};
        // Ids beyond the table also get -1, which clears every checked row instead of reading past
        // the array.
        int row = App.fragmentId < rowOfScreen.length ? rowOfScreen[App.fragmentId] : -1;
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (row >= 0) {
            drawerList.setItemChecked(row, true);
        } else {
            drawerList.clearChoices();
        }
    }

    /**
     * number of launches for fsad and rate banner
     * @return
     */
    public long getLaunchCount() {
        // Written only by trackLaunch, so it stops growing once dontshowagain or hide_rate is set.
        return prefs.getLong("launch_count", 0);
    }



    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        /**
         * Turns a drawer row into an action: search list (0) opens screen 9; new station,
         * settings, ad-free store, ryd and share open activities or a chooser; help, news and info
         * open screens 6, 8 and 5; price alert and rows 1 to 3 first make sure data is loaded.
         */
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            log(TAG, "DrawerItemClickListener daten_aktualisiert: " + App.dataLoaded + " position " + position);
            drawerLayout.closeDrawer(drawerList);
            // Row screens opened from the drawer clear the back stack and then add one entry.
            if(position == 0) {
                selectFragment(9, true, true);
            }
            else if (position == 5) { //neue Tanke

                Intent intent = new Intent(mainActivity, NewStationActivity.class);
                startActivity(intent);

            } else if (position == 6) { //settings

                Intent intent = new Intent(MainActivity.this, SettingsNewActivity.class);
                startActivity(intent);

            } else if (position == 7) {
                // The ad-free row does nothing without Play Services.
                if(App.isPlayServicesAvailable(context)) {
                    Intent intent = new Intent(MainActivity.this, StoreActivity.class);
                    startActivity(intent);
                }

            } else if (position == 8) {
                selectFragment(6, true, true);
            } else if (position == 9) {
                selectFragment(8, true, true);
            } else if (position == 10) {
                selectFragment(5, true, true);
            } else if (position == 11) {
                Intent intent = new Intent(MainActivity.this, RydRegisterActivity.class);
                startActivity(intent);
            } else if (position == 12) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.play_url));
                startActivity(Intent.createChooser(sendIntent, getString(R.string.nav_drawer_share)));
            } else if (App.dataLoaded && position == 4) {
                // Loaded data lets the price alert screen open directly; otherwise the branch
                // below loads first with App.fragmentId set to 7.
                selectFragment(7, true, true);
            } else if (position == 4) {
                // Without loaded data the target id is stored and refreshData is asked to load;
                // nothing happens when network or location checks fail.
                if (checkNetworkAccess() && requireLocationAccess()) {
                    App.fragmentId = 7;
                    refreshData(mainActivity, false, false, true);
                }
            }
            else
                //make sure data is avaliable
                if(!App.dataLoaded && position != 0) {
                    // Rows 1 to 3 use their row position as screen id, which is why list, map and
                    // favourites stay at those positions.
                    if (checkNetworkAccess() && requireLocationAccess()) {
                        App.fragmentId = position;
                        refreshData(mainActivity, false, false, true);
                    }
                } else {
                    // With data loaded the screen is shown directly, clearing the back stack
                    // without adding to it.
                    selectFragment(position, true, false);
                }

        }
    }
}
