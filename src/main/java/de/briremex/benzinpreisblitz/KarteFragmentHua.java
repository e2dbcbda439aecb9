/*
 * Shows fuel stations on a Huawei map and reloads them for whatever area the user pans or zooms
 * to. On start, the map is set up once, with a circle for the search radius, a marker per station
 * and a camera fitted to all of them. Camera-idle and orientation events feed a 750 ms debounce on
 * a background scheduler, which then runs a check on the UI thread. That check turns the visible
 * region into a bounds string and, if the view moved or changed enough, starts RefreshTaskMap to
 * load data for it. The task rebuilds the markers with refreshmarkers when it succeeds and the
 * fragment is still added.
 */
package de.briremex.benzinpreisblitz;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.CircleOptions;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Registered only for camera-idle and move-started events; the move and cancel callbacks stay
 * empty.
 */
public class KarteFragmentHua extends SupportMapFragment implements HuaweiMap.OnCameraMoveStartedListener, HuaweiMap.OnCameraMoveListener, HuaweiMap.OnCameraMoveCanceledListener, HuaweiMap.OnCameraIdleListener {
	
	private final static String TAG = KarteFragmentHua.class.getSimpleName();
	private MainActivity mainActivity;
	private HuaweiMap mMap;
	/**
	 * Bounds fitted around the stations and the search radius at first setup;
	 * onCameraIdle_internal uses its own local of the same name.
	 */
	private LatLngBounds bounds;
	private DetailFragment.detail mCallback;
	/**
	 * Maps each marker to its position in the station list used to build it; it is cleared and
	 * renumbered from 0 on every refresh.
	 */
	private HashMap<Marker, Integer> marker_list = new HashMap<Marker, Integer>();
	private String name = "Map"; 
	/**
	 * Published to AppBase and MainActivity so the rest of the app knows the map screen is
	 * showing.
	 */
	public Integer fragment_id = 2;
	private KarteFragmentHua self;

	/**
	 * -1 never equals a real zoom or bearing, so the first idle check always counts as changed.
	 */
	private float lastzoomlevel = -1;
	private float lastbearing = -1;
	/**
	 * Centre of the area last loaded; it starts as the app's location and is compared with the new
	 * centre to decide whether to reload.
	 */
	private Location startpoint;

	/**
	 * Reason from the latest move-start event, read by both idle methods to ignore camera moves
	 * that did not come from a gesture.
	 */
	private int last_movereason;
	/**
	 * last_orientation only catches up with current_orientation after a reload, so the mismatch
	 * forces one reload after a rotation.
	 */
	private int last_orientation = Configuration.ORIENTATION_UNDEFINED;
	private int current_orientation = Configuration.ORIENTATION_UNDEFINED;

	/**
	 * Stays false until the map is fully set up, so a start where no coordinates were available
	 * requests the map again next time.
	 */
	private Boolean mapinit_done = false;
	
    ScheduledFuture scheduledFuture;
    /**
     * A single thread, so scheduled idle checks run one after another; it is shut down in
     * onDestroy and never rebuilt.
     */
    ScheduledExecutorService backgroundExecutor = Executors.newSingleThreadScheduledExecutor();

    public View onCreateView(LayoutInflater layoutinflater,
            ViewGroup paramViewGroup, Bundle paramBundle)
    {
    	return super.onCreateView(layoutinflater, paramViewGroup, paramBundle);
    }
	
	@Override
	public void onStart() {
		
		super.onStart();
		// Kept for the anonymous callbacks, where "this" would refer to the callback object
		// instead of the fragment.
		self = this;
		
		Utility.logd(TAG, "onStart init_done "+mapinit_done);

		AppBase.fragment_id = fragment_id;	
		mainActivity = (MainActivity) getLifecycleActivity();
		mainActivity.invalidateOptionsMenu();
		
		startpoint = AppBase.location;
		
	  	// Setup runs at most once per fragment instance; later starts keep the existing markers
	  	// and listeners.
	  	if(!mapinit_done) {
	  			
	            getMapAsync(new OnMapReadyCallback() {
	                @Override
	                public void onMapReady(HuaweiMap map)
	                {
	                	mMap = map;
	                	
						// Fuel type key, default "2", parsed to an int to pick the price to show
						// for each station.
						String new_sorte = ((BaseActivity) mainActivity).prefs.getString("sorte", "2");
						final int int_sorte = Integer.parseInt(new_sorte);
						ArrayList<Tankstelle> mPlaceList;
						mPlaceList = AppBase.get_tankstellen_liste("map", new_sorte);
												
						Integer entfernung;
						// Radius in metres: the server's result distance in km if positive, else
						// the stored preference in km; for example 5 km becomes 5000.
						if(AppBase.result_entfernung>0) {
							entfernung = AppBase.result_entfernung*1000;
						} else {
							entfernung = Integer.parseInt(((BaseActivity) mainActivity).prefs.getString("entfernung", "5"))*1000;
						}

						// Without search coordinates nothing is drawn and mapinit_done stays
						// false.
						if (map != null && AppBase.jsonDataLat != null && AppBase.jsonDataLon != null) {

							MapsInitializer.initialize(mainActivity);

							map.addCircle(new CircleOptions()
									.center(new LatLng (AppBase.jsonDataLat, AppBase.jsonDataLon))
									.radius(entfernung)
									.strokeColor(Color.LTGRAY)
									.strokeWidth(4));

							// With current location selected, the platform's my-location layer is
							// shown only if fine location permission is granted; for a fixed place
							// a dot marker is drawn at the search centre.
							if(((BaseActivity) mainActivity).prefs.getString("ort", getString(R.string.aktueller_standort)).equals(getString(R.string.aktueller_standort))){
								if (ContextCompat.checkSelfPermission(mainActivity,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
									map.setMyLocationEnabled(true);
								}
							} else {
								LatLng location_marker = new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon);
								map.addMarker(new MarkerOptions()
										.position(location_marker)
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.dot))
										.anchor(0.5f, 0.5f));

							}

						  	LatLngBounds.Builder builder = new LatLngBounds.Builder();
							int i = 0;
						    for (Tankstelle p : mPlaceList)  {
						        LatLng latLng = new LatLng(p.lat, p.lon);

						        Utility.logd(TAG, "builder.include " + p.lat + "  " + p.lon);

						        builder.include(latLng);
						        
								com.huawei.hms.maps.model.Marker marker;

								String temp_msg;
								// Closed stations get an extra hint line; open ones get an empty
								// string so the snippet ends with a bare newline.
								if(!p.offen){
									temp_msg = getString(R.string.map_geschlossen_hint);
								} else {
									temp_msg = "";
								}
								TankstellePreis tp = p.getAltPreis(int_sorte);

								String snippet;
								// "0,00" marks a missing price and is replaced by the
								// unknown-price text.
								if (tp.preis_1.equals("0,00")) {
									snippet = getString(R.string.unknown_price) + '\n' + temp_msg;
								} else {
									snippet = tp.preis_1 + tp.preis_2 + " " + p.getCountryCurrency() + '\n' + temp_msg;
								}

								Bitmap b = p.createCustomMarkerIcon(mainActivity, p, int_sorte);

								marker = map.addMarker(new MarkerOptions()
										.position(latLng)
										.title(p.getCaption())
										.snippet(p.strasse + " " + p.hnr + '\n' + p.plz + " " + p.ort + '\n' + tp.getSorte(mainActivity) + ": " + snippet)
										.icon(BitmapDescriptorFactory.fromBitmap(b))
										.anchor(0.5f, 0.7f));
								marker_list.put(marker, i);
								i++;
						    }
							// include the search radius around the location in the bounds
							LatLng point_1 = new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon + entfernung / 72000.0f);
							LatLng point_2 = new LatLng(AppBase.jsonDataLat, AppBase.jsonDataLon - entfernung / 72000.0f);
							LatLng point_3 = new LatLng(AppBase.jsonDataLat + entfernung / 111000.0f, AppBase.jsonDataLon);
							LatLng point_4 = new LatLng(AppBase.jsonDataLat - entfernung / 111000.0f, AppBase.jsonDataLon);
							// Adding the four radius points makes the camera show the whole search
							// circle even when the stations lie close together or the list is
							// empty.
							builder.include(point_2).include(point_1).include(point_4).include(point_3);

						    bounds = builder.build();
						    int width = getResources().getDisplayMetrics().widthPixels;
							int height = getResources().getDisplayMetrics().heightPixels;

							// Padding is 4% of the screen width, for example 43 px on a 1080 px
							// wide screen.
							map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, (int) (width * 0.04)));

						    map.setOnMarkerClickListener(new HuaweiMap.OnMarkerClickListener() {
					              @Override
					              public boolean onMarkerClick(com.huawei.hms.maps.model.Marker marker) {
					            	  marker.showInfoWindow();
					            	  // Returning true consumes the click, so the map shows the
					            	  // info window without its default marker handling.
					            	  return true;
					              }
					         });
							map.setOnInfoWindowClickListener(new HuaweiMap.OnInfoWindowClickListener() {
								  @Override
								  public void onInfoWindowClick(com.huawei.hms.maps.model.Marker arg0) {
								  }
							});
						    // Set the map to be zoomable.
						    map.getUiSettings().setZoomControlsEnabled(true);
						    map.getUiSettings().setCompassEnabled(true);
							// Since getInfoWindow returns null, the map draws its default frame
							// and fills it with the bold title and grey multi-line snippet built
							// here.
							map.setInfoWindowAdapter( new HuaweiMap.InfoWindowAdapter() {

								@Override
								public View getInfoContents(com.huawei.hms.maps.model.Marker m) {

									LinearLayout info = new LinearLayout(mainActivity);
									info.setOrientation(LinearLayout.VERTICAL);

									TextView title = new TextView(mainActivity);
									title.setTextColor(Color.BLACK);
									title.setGravity(Gravity.CENTER);
									title.setTypeface(null, Typeface.BOLD);
									title.setText(m.getTitle());

									TextView snippet = new TextView(mainActivity);
									snippet.setTextColor(Color.GRAY);
									snippet.setText(m.getSnippet());

									info.addView(title);
									info.addView(snippet);

									return info;
								}

								@Override
								public View getInfoWindow(com.huawei.hms.maps.model.Marker m) {
									return null;
								}
							});
						    // The idle and move-start listeners are attached only after the first
						    // camera move, so debounced reloads begin with user interaction.
						    mMap.setOnCameraIdleListener(self);
						    mMap.setOnCameraMoveStartedListener(self);

						    mapinit_done=true;
						}
					}
				});

	  	}	
		
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Utility.logd(TAG, "onConfigurationChanged:"+newConfig.orientation);

		current_orientation = newConfig.orientation;

		// A changed orientation calls the idle logic directly; the orientation mismatch lets it
		// pass the move-reason filter.
		if(last_orientation != current_orientation){
			onCameraIdle();
		}
	}

	@Override
	public void onCameraMoveStarted(int reason) {

		last_movereason = reason;
	}

	@Override
	public void onCameraMove() {

	}

	@Override
	public void onCameraMoveCanceled() {

	}

	@Override
	public void onCameraIdle() {
		// Only gestures, API animations or a pending orientation change start the debounce; other
		// camera moves are ignored.
		if(last_movereason!= HuaweiMap.OnCameraMoveStartedListener.REASON_GESTURE && last_movereason!= HuaweiMap.OnCameraMoveStartedListener.REASON_API_ANIMATION && last_orientation==current_orientation)
		{
			return;
		}
		if(scheduledFuture!=null){
			// cancel(false) drops a check that has not started but does not interrupt one that is
			// already running, so each burst of moves leads to one check 750 ms after the last
			// idle.
			scheduledFuture.cancel(false);
			Utility.logd(TAG, "scheduledFuture.cancel()");
		}
		scheduledFuture =
				backgroundExecutor.schedule(new Runnable() {
					@Override
					public void run() {
						Utility.logd(TAG, "scheduledFuture.run()");
						// The check is posted to the UI thread because map, projection and toast
						// calls need the main thread.
						mainActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onCameraIdle_internal();
							}
						});
					}
				},750,TimeUnit.MILLISECONDS);
	}
	
	public void onCameraIdle_internal() {

		Utility.logd(TAG, "last movereason "+last_movereason);
		// Rechecked when the timer fires: if the latest move was an API animation and orientation
		// has not changed, nothing is loaded.
		if(last_movereason!= HuaweiMap.OnCameraMoveStartedListener.REASON_GESTURE && last_orientation==current_orientation)
		{
			return;
		}

		LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
		Utility.logd(TAG, "bounds         "+bounds.toString());
		// The request area is the visible region shrunk by 12% of its span, 6% off each side, so
		// stations are not requested right at the screen edges.
		LatLngBounds reduced_bounds = reduceBounds(bounds, 12.0);
		Utility.logd(TAG, "bounds reduced "+reduced_bounds.toString());
		String str_bounds = "";
		// Locale.US forces a dot as decimal separator; the string reads "swLat,swLon neLat,neLon"
		// with five decimals.
		str_bounds += String.format(Locale.US,"%.5f", reduced_bounds.southwest.latitude)+","+String.format(Locale.US,"%.5f", reduced_bounds.southwest.longitude);
		str_bounds += " "+String.format(Locale.US,"%.5f", reduced_bounds.northeast.latitude)+","+String.format(Locale.US,"%.5f", reduced_bounds.northeast.longitude);
		Utility.logd(TAG, "bounds "+reduced_bounds.toString());
		Utility.logd(TAG, "str_bounds "+str_bounds);

		Location north_east_point = new Location("gps");
		Location south_west_point = new Location("gps");
		Location north_west_point = new Location("gps");
		  
		north_east_point.setLatitude(reduced_bounds.northeast.latitude);	
		north_east_point.setLongitude(reduced_bounds.northeast.longitude);
		
		south_west_point.setLatitude(reduced_bounds.southwest.latitude);	
		south_west_point.setLongitude(reduced_bounds.southwest.longitude);
		
		// This point takes the southern latitude and eastern longitude, so the two distances below
		// are the north-south extent and the east-west extent along the southern edge.
		north_west_point.setLatitude(reduced_bounds.southwest.latitude);	
		north_west_point.setLongitude(reduced_bounds.northeast.longitude);
				
		Float diff_lat = north_east_point.distanceTo(north_west_point);
		Float diff_lon = north_west_point.distanceTo(south_west_point);
		Float diff_max;
		// diff_max ends up holding the smaller of the two extents.
		if(diff_lat>diff_lon){
			diff_max=diff_lon;
		} else {
			diff_max=diff_lat;
		}

		LatLng entf_ll = reduced_bounds.getCenter();
		Location entf_l = new Location("");
		entf_l.setLatitude(entf_ll.latitude);
		entf_l.setLongitude(entf_ll.longitude);
		// Half the shorter side in km; for example a shorter side of 18000 m gives 18000/2000 = 9
		// km.
		Integer entf_km = Math.round(diff_max/2000);
		  
		Utility.logd(TAG, "new center "+entf_ll.toString());
		Utility.logd(TAG, "diff lat "+diff_lat.toString());
		Utility.logd(TAG, "diff lon "+diff_lon.toString());
		Utility.logd(TAG, "diff max "+diff_max.toString());
		Utility.logd(TAG, "entf km  "+entf_km.toString());
		
		CameraPosition cl = mMap.getCameraPosition();

		if(startpoint!=null){
			Utility.logd(TAG, "verschoben um "+entf_l.distanceTo(startpoint));		
		} else {
			Utility.logd(TAG, "startpoint is null");			
		}
		Utility.logd(TAG, "lastzoomlevel: "+lastzoomlevel);
		Utility.logd(TAG, "zoomlevel:     "+cl.zoom);

		// Above 25 km, a shorter side over about 51 km, the user is asked to zoom in and no data
		// is requested.
		if (entf_km > 25) {
			Toast.makeText(mainActivity, R.string.map_zoom_in, Toast.LENGTH_LONG).show();
		} else {

			// Reload when there is no previous centre, when the centre moved more than 8% of the
			// shorter side (1440 m for 18000 m), or when zoom, bearing or orientation changed.
			if(	startpoint==null
						|| entf_l.distanceTo(startpoint)>(diff_max*0.08)
						|| cl.zoom != lastzoomlevel
						|| cl.bearing != lastbearing
						|| last_orientation != current_orientation) {

				// State is updated before the task starts, so another idle check that comes while
				// the load is still running compares against the new values.
				startpoint = entf_l;
				last_orientation = current_orientation;
				lastzoomlevel=cl.zoom;
				lastbearing=cl.bearing;

				aktualisiere_daten_silent_map(mainActivity, str_bounds);
			}
		}
	}

	public void refreshmarkers() {

		int i=0;		

	  	// clear() removes every overlay, so the search circle and location dot drawn in onStart
	  	// are not drawn again here; only station markers are added.
	  	mMap.clear();

		String new_sorte = ((BaseActivity) mainActivity).prefs.getString("sorte", "2");
        final int int_sorte = Integer.parseInt(new_sorte);
        
        // Reads the list AppBase currently holds, which the map-mode load has just filled.
        ArrayList<Tankstelle> mPlaceList = AppBase.get_tankstellen_liste("map", new_sorte);
        
		marker_list.clear();
        
	    for (Tankstelle p : mPlaceList)  {
	    	
	        LatLng latLng = new LatLng(p.lat, p.lon);
	        
			String temp_msg;
			if(!p.offen){
				temp_msg = getString(R.string.map_geschlossen_hint);
			} else {
				temp_msg = "";
			}
			TankstellePreis tp = p.getAltPreis(int_sorte);

			String snippet;
			if(tp.preis_1.equals("0,00")){
				snippet = getString(R.string.unknown_price) + '\n' + temp_msg;
			} else {
				snippet = tp.preis_1 + tp.preis_2 + " " + p.getCountryCurrency() + '\n' + temp_msg;
			}

			Bitmap b = p.createCustomMarkerIcon(mainActivity, p, int_sorte);

			com.huawei.hms.maps.model.Marker marker = mMap.addMarker(new MarkerOptions()
	    		.position(latLng)
	    		.title(p.getCaption())
				.snippet(p.strasse + " " + p.hnr + '\n' + p.plz + " " + p.ort + '\n' + tp.getSorte(mainActivity) + ": " + snippet)
	    		.icon(BitmapDescriptorFactory.fromBitmap(b))
	    		.anchor(0.5f, 0.7f));
	        marker_list.put(marker,i);
	        i++;
	        
	    }
	    
	}

	/**
	 * Each call makes a new task on the shared thread pool, so loads from successive idle checks
	 * can overlap; it always returns null.
	 */
	protected Void aktualisiere_daten_silent_map(MainActivity mainActivity,String bounds) {
		Utility.logd(TAG, "starte aktualisiere_daten_silent_map");		
		RefreshTaskMap mRefreshTask = new RefreshTaskMap();
		mRefreshTask.self=this;
		mRefreshTask.bounds=bounds;
		mRefreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		Utility.logd(TAG, "ende aktualisiere_daten_silent_map");	
		return null;
	}
	
	@Override
	public void onStop() {		
		super.onStop();		
	}

	@Override
	public void onDestroy() {
		if(scheduledFuture!=null){
			scheduledFuture.cancel(false);
		}
		// shutdownNow also stops a check that is already running on the scheduler thread.
		backgroundExecutor.shutdownNow();
		super.onDestroy();
	}

	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Utility.logd(TAG, "onAttach");
        try {
        // The hosting activity must implement DetailFragment.detail; otherwise attaching fails
        // with a ClassCastException naming the activity.
        mCallback = (DetailFragment.detail) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement detail");
        }
    }
	
    private class RefreshTaskMap extends AsyncTask<Void, Void, Boolean> {

		public String bounds;
		private long start_time;
		private long load_start_time;

		public KarteFragmentHua self;
		
    	@Override
    	protected void onPreExecute() {
    		Utility.logd(TAG, "RefreshTaskMap: starting");

    		// Milliseconds taken on the UI thread before loading, used for total_duration.
    		start_time = System.nanoTime() / 1000000;

    		mainActivity.app.analytics_logEvent("refresh_start", null);
    	}
    	
    	
		@Override
		protected Boolean doInBackground(Void... params) {

			String exclude_closed = ((BaseActivity) mainActivity).prefs.getString("exclude_closed", "0").trim();
			String land = ((BaseActivity) mainActivity).prefs.getString("land", "de").trim();
			String sorte = ((BaseActivity) mainActivity).prefs.getString("sorte", "2").trim();
    		String lang = Locale.getDefault().getLanguage();

			// Load timing starts on the worker thread, so load_duration leaves out queueing and
			// onPreExecute.
			load_start_time = System.nanoTime() / 1000000;

    		// Passes map mode and the bounds string; the returned boolean decides whether markers
    		// are rebuilt.
    		return mainActivity.load_json_data_from_server(null, null, "", 0, land, lang, Integer.parseInt(exclude_closed), sorte, AppBase.show_alternative, "map", bounds);

		}
 
		@Override
		protected void onPostExecute(Boolean result) {
			Utility.logd(TAG, "RefreshTask.onPostExecute result "+result);

			Bundle b = new Bundle();
			// The analytics fuel value uses "11" as its default, unlike the "2" used when reading
			// the fuel type elsewhere in this class.
			b.putString("fuel", ((BaseActivity) mainActivity).prefs.getString("sorte", "11").trim());
			b.putString("distance", ((BaseActivity) mainActivity).prefs.getString("entfernung", "5"));
			b.putLong("load_duration", System.nanoTime() / 1000000 - load_start_time);
			b.putString("mode", "map");

			if(result) {
				b.putString("result", "success");

				// Markers are rebuilt only if the fragment still has an activity and is added; a
				// task finishing after the user has left is only logged.
				if(getLifecycleActivity()==null || !self.isAdded()) {
					Utility.logd(TAG, "RefreshTaskMap: !isAdded");
					Utility.logd(TAG, "onPostExecute isadded    " + isAdded());
					Utility.logd(TAG, "onPostExecute activity   " + getLifecycleActivity());
				} else {
					self.refreshmarkers();
					Utility.logd(TAG, "RefreshTaskMap: finished");
				}

			} else {
				b.putString("result", "error");
			}

			// Both outcomes are logged with the same bundle, whose result field is "success" or
			// "error".
			b.putLong("total_duration", System.nanoTime() / 1000000 - start_time);
			mainActivity.app.analytics_logEvent("refresh_done", b);
		}

   }


	public void onResume()
	{
		super.onResume();

		mainActivity.selected_fragment_id = fragment_id;
		mainActivity.app.analytics_setCurrentScreen(mainActivity, name);

		// getActionBar may return null, for example with a toolbar-based theme; the resulting
		// exception is swallowed and the title stays unchanged.
		try {
			mainActivity.getActionBar().setTitle(R.string.nav_drawer_map);
		} catch(NullPointerException e) {}
	}

	// Function to reduce the bounds, half of the percentage taken off each side
	public LatLngBounds reduceBounds(LatLngBounds bounds, double percentage) {
		// Calculate new northeast and southwest coordinates
		LatLng northeast = bounds.northeast;
		// For 12%, nePercentage becomes (100-6)/100 = 0.94 and southWest becomes 0.06; a latitude
		// span of 50.0 to 50.1 shrinks to 50.006 to 50.094.
		double nePercentage = percentage / 2;
		nePercentage = (100-nePercentage) / 100;
		double neLat = northeast.latitude;

		double southWest = percentage / 2;
		southWest = southWest / 100;

		double swLat = bounds.southwest.latitude;

		double diffLat = neLat - swLat;

		double neLatReduced = swLat + diffLat * nePercentage;
		double swLatReduced = swLat + diffLat * southWest;

		LatLng southwest = bounds.southwest;
		double ne = northeast.longitude;
		double sw = southwest.longitude;
		// Longitude uses the same fractions, from the western edge eastward; the span is taken as
		// plain ne minus sw.
		double diffLon = ne - sw;

		double neLonReduced = sw + diffLon * nePercentage;
		double swLonReduced = sw + diffLon * southWest;

		LatLng reducedSouthwest = new LatLng(swLatReduced, swLonReduced);
		LatLng reducedNortheast = new LatLng(neLatReduced, neLonReduced);

		// Create and return a new LatLngBounds object
		return new LatLngBounds(reducedSouthwest, reducedNortheast);
	}

}
