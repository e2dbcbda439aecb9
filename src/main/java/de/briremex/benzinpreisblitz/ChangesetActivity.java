/*
 * Lets the user propose corrections for one station, named by the "tanke_id" intent extra, across
 * five tabbed fragments in a ViewPager kept in sync with the action bar tabs. putChange and
 * removeChange keep the shared changes map, keyed by change type. The submit menu item asks for
 * confirmation, then SubmitTask posts the changes as JSON to App.apiBaseUrl + "/c/<id>/" while the
 * activity finishes at once. Going back with pending changes asks before they are discarded.
 */
package de.briremex.benzinpreisblitz;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangesetActivity extends BaseAdActivity implements ActionBar.TabListener {
   protected static final String TAG = ChangesetActivity.class.getSimpleName();
   private androidx.viewpager.widget.ViewPager viewPager;
   private TabsAdapter pagerAdapter;
   /**
    * Maps a change type to its value; whether it is empty decides if the back and submit actions
    * show a dialog.
    */
   public Map<String, String> changes = new HashMap<>();
   public Map initialValues = new HashMap();
   public Map pendingValues = new HashMap();
   /**
    * Comes from the "tanke_id" extra and is 0 when the extra is missing.
    */
   public Integer tankeId;
   /**
    * Set once sending is confirmed, so that onDestroy leaves the map intact for SubmitTask.
    */
   private boolean submitting;

   /**
    * With pending changes, "yes" closes the screen without sending anything and "no" only
    * dismisses the dialog.
    */
   public void onBackPressed() {
      if (!this.changes.isEmpty()) {
         android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
         builder.setTitle(this.getString(R.string.changeset_discard));
         builder.setMessage(this.getString(R.string.changeset_discard_message_new));
         builder.setCancelable(true);
         builder.setNegativeButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
         });
         builder.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
               ChangesetActivity.this.finish();
            }
         });
         builder.show();
      } else {
         super.onBackPressed();
      }

   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      this.tankeId = intent.getIntExtra("tanke_id", 0);
      this.setContentView(R.layout.activity_changeset);
      this.applyStatusBarStyle(this);
      this.getActionBar().setDisplayHomeAsUpEnabled(true);
      this.pagerAdapter = new TabsAdapter(this.getFragmentManager());
      this.viewPager = (ViewPager)this.findViewById(R.id.container);
      this.viewPager.setAdapter(this.pagerAdapter);
      final ActionBar actionBar = this.getActionBar();
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
      // Page swipes select the matching tab, and onTabSelected moves the pager to the chosen tab,
      // so both stay in step.
      this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
         public void onPageSelected(int position) {
            actionBar.setSelectedNavigationItem(position);
         }
      });

      // Adds one tab per adapter page, five in all, in the same order as getPageTitle.
      for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
         actionBar.addTab(actionBar.newTab().setText(this.pagerAdapter.getPageTitle(i)).setTabListener((ActionBar.TabListener)this));
      }

      if (App.adFree) {
         this.hideAdContainer();
      } else {
         this.configureAds();
      }

   }

   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = this.getMenuInflater();
      inflater.inflate(R.menu.menu_change_set, menu);
      return true;
   }

   public void onDestroy() {
      // The map is kept while sending because SubmitTask reads it on a background thread after
      // finish() has run.
      if (!this.submitting) {
         this.changes.clear();
      }
      super.onDestroy();
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      // With no changes, submit just closes the screen and no request is made.
      if (id == R.id.action_submit) {
         if (!this.changes.isEmpty()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.changeset_submit_title));
            builder.setMessage(this.getString(R.string.changeset_submit_message));
            builder.setCancelable(true);
            builder.setNegativeButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
               }
            });
            builder.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  // Must be set before finish() so that onDestroy does not clear the changes the
                  // task is about to send.
                  ChangesetActivity.this.submitting = true;
                  (new ChangesetActivity.SubmitTask()).execute(new Void[0]);
                  // The toast appears before the result is known; a failure is reported later by
                  // handleResult.
                  Toast.makeText(ChangesetActivity.this.getApplicationContext(), R.string.changeset_submitted, Toast.LENGTH_LONG).show();
                  ChangesetActivity.this.finish();
               }
            });
            builder.show();
         } else {
            this.finish();
         }

         return true;
      } else if (id == android.R.id.home) {
         this.onBackPressed();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   protected void onResume() {
      super.onResume();
      // If the station can no longer be found in App, the screen closes.
      Object tanke = App.getStationById(this.tankeId);
      if (tanke == null) {
         this.finish();
      }

   }

   public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
   }

   public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
      this.viewPager.setCurrentItem(tab.getPosition());
   }

   public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
   }

   public void putChange(String typ, String value) {
      // A second change of the same type replaces the earlier value.
      this.changes.put(typ, value);
   }

   public void removeChange(String typ) {
      this.changes.remove(typ);
   }

   /**
    * Runs on the SubmitTask background thread and builds {"time": "", "changes": [{"typ",
    * "value"}…], "deviceid"}, plus lat and lon when a location is known. It returns true only for
    * a successful HTTP response; a JSON error, an IO error or any other status returns false.
    */
   public Boolean submitChanges() {
      JSONObject json = new JSONObject();
      JSONArray changesArray = new JSONArray();
      Iterator keys = this.changes.keySet().iterator();

      // The nested loops walk the keys, skip blank free-text entries in the do-while and add every
      // other entry to changesArray; once the keys run out, the request is built and sent and the
      // method returns from inside the loop.
      while(true) {
         while(true) {
            String key;
            do {
               if (!keys.hasNext()) {
                  try {
                     json.put("time", "");
                     json.put("changes", changesArray);
                     json.put("deviceid", this.app.hashedDeviceId);
                     if (App.userLocation != null) {
                        // Locale.US keeps a dot as the decimal separator; five decimals round
                        // 48.137154 to "48.13715".
                        json.put("lat", String.format(Locale.US, "%.5f", App.userLocation.getLatitude()));
                        json.put("lon", String.format(Locale.US, "%.5f", App.userLocation.getLongitude()));
                     }
                  } catch (JSONException e) {
                     return false;
                  }

                  this.log(TAG, "json: " + json.toString());
                  String url = App.apiBaseUrl + "/c/" + this.tankeId + "/";
                  RequestBody body = RequestBody.create(json.toString(), MediaType.parse("application/json"));
                  Request request = ApiClient.newRequestBuilder().url(url).post(body).build();

                  // try-with-resources closes the response on every path, including the early
                  // returns.
                  try (Response response = ApiClient.getClient().newCall(request).execute()) {
                     if (response.isSuccessful()) {
                        return true;
                     }

                     this.log(TAG, "URL " + url);
                     this.log(TAG, "tanke " + this.tankeId);
                     this.log(TAG, "Status " + response.code());
                     // The error body is read only for logging; the result is still false.
                     this.log(TAG, "RET " + response.body().string());
                     return false;
                  } catch (IOException e) {
                     this.log(TAG, e.toString());
                     return false;
                  }
               }

               key = (String)keys.next();
               // Free-text entries are only sent when they are not blank
            } while((key.equals("sonstiges") || key.equals("koordinaten") || key.equals("zeiten")) && this.changes.get(key).trim().isEmpty());

            JSONObject jsonObj = new JSONObject();

            try {
               // Keys other than the three free-text ones are sent even when their value is empty.
               jsonObj.put("typ", key);
               jsonObj.put("value", this.changes.get(key));
            } catch (JSONException e) {
               return false;
            }

            changesArray.put(jsonObj);
         }
      }
   }

   /**
    * Fixed at five pages; getCount, getPageTitle and getItem must agree on positions 0 to 4.
    */
   public class TabsAdapter extends FragmentStatePagerAdapter {
      public TabsAdapter(FragmentManager fm) {
         super(fm);
      }

      @Override
      public int getCount() {
         return 5;
      }

      @Override
      public int getItemPosition(Object object) {
         // The pager rebuilds its pages whenever the adapter reports a change.
         return POSITION_NONE;
      }

      @Override
      public CharSequence getPageTitle(int position) {
         switch(position) {
         case 0:
            return ChangesetActivity.this.getString(R.string.changeset_tab_prices);
         case 1:
            return ChangesetActivity.this.getString(R.string.changeset_tab_address);
         case 2:
            return ChangesetActivity.this.getString(R.string.changeset_tab_services);
         case 3:
            return ChangesetActivity.this.getString(R.string.changeset_tab_paymentmethods);
         case 4:
            return ChangesetActivity.this.getString(R.string.changeset_tab_other);
         default:
            return null;
         }
      }

      @Override
      public Fragment getItem(int position) {
         // Each page fragment gets the station id in its arguments.
         Bundle args = new Bundle();
         args.putInt("tanke_id", ChangesetActivity.this.tankeId);
         switch(position) {
         case 0:
            ChangesetPricesFragment fragment1 = new ChangesetPricesFragment();
            fragment1.setArguments(args);
            return fragment1;
         case 1:
            ChangesetAddressFragment fragment2 = new ChangesetAddressFragment();
            fragment2.setArguments(args);
            return fragment2;
         case 2:
            ChangesetServicesFragment fragment3 = new ChangesetServicesFragment();
            fragment3.setArguments(args);
            return fragment3;
         case 3:
            ChangesetPaymethodsFragment fragment4 = new ChangesetPaymethodsFragment();
            fragment4.setArguments(args);
            return fragment4;
         case 4:
            ChangesetOtherFragment fragment5 = new ChangesetOtherFragment();
            fragment5.setArguments(args);
            return fragment5;
         default:
            return null;
         }
      }
   }

   /**
    * An inner class, so it keeps a reference to the activity and can still read changes after
    * finish().
    */
   private class SubmitTask extends AsyncTask<Void, Void, Boolean> {
      public SubmitTask() {
      }

      protected Boolean doInBackground(Void... params) {
         return ChangesetActivity.this.submitChanges();
      }

      protected void onPostExecute(Boolean result) {
         this.handleResult(result);
      }

      /** The screen has closed by now; a failed send is told in a toast. */
      protected void handleResult(Boolean result) {
         if (!result) {
            Toast.makeText(ChangesetActivity.this.getApplicationContext(), R.string.serverfehler_message, Toast.LENGTH_LONG).show();
         }
      }

      protected void onPreExecute() {
      }
   }
}
