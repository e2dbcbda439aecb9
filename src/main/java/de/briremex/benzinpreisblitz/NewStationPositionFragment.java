/*
 * Provides a map screen for placing a new station: once the hosting activity's address fields are
 * complete and changed, it geocodes them, centers the camera there, and then unlocks gestures,
 * zoom controls and the marker image. After that, the map lets the user pan to refine the spot.
 * Each time the camera settles, the center of the visible region is written back to the activity
 * as "lat" and "lon" changes. The map is fetched in onResume through getMapAsync, and centering is
 * tried both when the map becomes ready and when the fragment becomes visible, because either can
 * happen first. The fragment forwards its lifecycle calls to the MapView.
 */
package de.briremex.benzinpreisblitz;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

public class NewStationPositionFragment extends Fragment {
	private GoogleMap googleMap;
	protected static final String TAG = NewStationPositionFragment.class.getSimpleName();
    MapView mMapView;
    ImageView map_marker;
    NewStationActivity newstation;
    /**
     * Set only inside onMapReady, so getMapAsync is requested again on every resume until the
     * first ready callback has arrived.
     */
    Boolean mapinit_done = false;
    LatLng center;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	newstation = (NewStationActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_newstation_position, container, false);
        mMapView = (MapView) rootView.findViewById(R.id.newstation_mapview);
        map_marker = (ImageView) rootView.findViewById(R.id.newstation_mapview_marker);
        
        // The MapView must get onCreate with the saved state before use; the other lifecycle calls
        // are forwarded in the overrides below.
        mMapView.onCreate(savedInstanceState);  		
        try {
            // A failed initialization is only printed, and the view is still returned.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }
    @Override
    public void onResume() {
        AppUtils.log(TAG,"onResume" );
    	super.onResume();
        mMapView.onResume();
        if (! mapinit_done) {
        	AppUtils.log(TAG,"!mapinit_done");
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                // Gestures stay off until center_address has moved the camera to the geocoded
                // address, so nothing can be placed before then.
                googleMap.getUiSettings().setAllGesturesEnabled(false);

                        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                            center = bounds.getCenter();
                            // A center within 0.01 degrees of (0,0) is treated as the map's
                            // initial camera and not recorded. For example, (0.004, -0.002) is
                            // skipped.
                            if (center.longitude < 0.01 && center.longitude > -0.01 && center.latitude < 0.01 && center.latitude > -0.01 ){
                            	AppUtils.log(TAG,"onCameraIdle do nothing" + String.format(Locale.US,"%.5f",center.latitude) + ", " + String.format(Locale.US,"%.5f",center.longitude));
                            	return;
                            }
                            // Locale.US forces a dot separator with five decimals, so a longitude
                            // of 8.4037 is stored as "8.40370".
                            newstation.addChange("lon",String.format(Locale.US,"%.5f",center.longitude));
                            newstation.addChange("lat",String.format(Locale.US,"%.5f",center.latitude));
                            AppUtils.log(TAG,"onCameraIdle " + String.format(Locale.US,"%.5f",center.latitude) + ", " + String.format(Locale.US,"%.5f",center.longitude));
                          }
                      });        
                
                
                
                
                mapinit_done = true;
                // If the fragment is not visible yet, setUserVisibleHint does the centering later.
                if (getUserVisibleHint()) {
                    center_address();
                }
            }

        });
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	// A call before the map exists does nothing, because center_address checks googleMap first
    	// and that check short-circuits before newstation is read.
    	if (isVisibleToUser) {
            center_address();
    	}
    }
    public void center_address() {
    	AppUtils.log(TAG,"center_address");
    	// Runs only once the map is ready, for a complete address that changed since the last
    	// centering. The flag is cleared only after the camera has moved, so a failed geocode is
    	// retried on the next visit.
    	if (googleMap != null && newstation.isAddressComplete() && newstation.changed) {
    		String street = newstation.fields.get("strasse");
    		String zip = newstation.fields.get("plz");
    		String city = newstation.fields.get("ort");
    		String country = newstation.fields.get("land");
    		// Built as country, zip, city, street joined by spaces, e.g. "Germany 12345 Sampletown
    		// Main St 1".
    		String address = country+" "+zip+" "+city+" "+street;
    		LatLng latlng = getLocationFromAddress(address);
    		AppUtils.log(TAG,"latlng " + latlng);
    		if (latlng == null) {
    			// address could not be geocoded
    			return;
    		}
    		// Zoom 15 shows street level around the geocoded point.
    		CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(15).build();
    		googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    		googleMap.getUiSettings().setAllGesturesEnabled(true);
    		googleMap.getUiSettings().setZoomControlsEnabled(true);
    		map_marker.setVisibility(View.VISIBLE);
    		newstation.changed = false;
    	}
    }
	public LatLng getLocationFromAddress(String strAddress) {
		 
	    // getFromLocationName below asks for at most one match.
	    Geocoder coder = new Geocoder(newstation);
	    try {
	    	List<Address> address = coder.getFromLocationName(strAddress,1 );

	      // An empty result list makes get(0) throw, and the catch below turns that into null as
	      // well.
	      if (address == null) {

	      return null;

	      }

	      Address location=address.get(0);

	      double latitude= location.getLatitude();

	      double longitude =location.getLongitude();
	      LatLng RootLatLng ;
	      RootLatLng = new LatLng(latitude,longitude);
	              
	      return RootLatLng;
	      } catch (Exception e) {
	      // Any geocoder failure yields null, so center_address leaves the map locked and the
	      // changed flag set.
	      return null;
	      }

	}
}
