/*
 * Public map handle that passes each call to one underlying com.amazon.maps.AmazonMap. Translator
 * converts the arguments on the way in and wraps the circles, markers and UI settings that come
 * back out. Listeners and adapters are wrapped before they are registered. Only the camera-change
 * wrapper is kept in a field, so that it can later be replaced or removed. Equality and hashing
 * depend only on the wrapped control.
 */
package com.amazon.geo.mapsv2;

import com.amazon.geo.mapsv2.internal.Translator;
import com.amazon.geo.mapsv2.model.Circle;
import com.amazon.geo.mapsv2.model.CircleOptions;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.geo.mapsv2.model.MarkerOptions;
import com.amazon.maps.model.camera.update.AbstractCameraUpdate;

/**
 * This class wraps the {@link com.amazon.maps.AmazonMap} for customers to interact with.
 */
public final class AmazonMap {

    private final com.amazon.maps.AmazonMap mMapControl;
    /**
     * The camera-change wrapper now registered with the control, or null when none is;
     * setOnCameraChangeListener keeps the two in step.
     */
    private Translator.CameraChangeListenerWrapper cameraChangeListener;


    // Package-private; instances are created inside the SDK.
    /* package */AmazonMap(com.amazon.maps.AmazonMap map) {
        // get an instance of the map control
        mMapControl = map;
    }

    final public Circle addCircle(CircleOptions options) {
        com.amazon.maps.model.CircleOptions opt = Translator.translateCircleOptions(options);
        com.amazon.maps.model.Circle circle = mMapControl.addCircle(opt);
        return Translator.translateCircle(circle);
    }

    public final Marker addMarker(MarkerOptions options) {
        com.amazon.maps.model.MarkerOptions opt = Translator.translateMarkerOptions(options);
        com.amazon.maps.model.Marker marker = mMapControl.addMarker(opt);
        return Translator.translateMarker(marker);
    }

    final public UiSettings getUiSettings() {
        return Translator.translateUiSettings(mMapControl.getUiSettings());
    }

    public final void moveCamera(CameraUpdate update) {
        // Expects id() to hold the underlying AbstractCameraUpdate, which is the kind
        // CameraUpdateFactory builds; any other object makes this cast throw ClassCastException.
        AbstractCameraUpdate cameraUpdate = (AbstractCameraUpdate) update.id();
        mMapControl.updateCameraPosition(cameraUpdate);
    }

    public final void setInfoWindowAdapter(final AmazonMap.InfoWindowAdapter adapter) {
        mMapControl.setInfoWindowCustomizer(Translator.wrapInfoWindowAdapter(adapter));
    }

    final public void setMyLocationEnabled(boolean enabled) {
        mMapControl.enableMyLocation(enabled);
    }

    final public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        // There are four cases. If nothing is registered and nothing is given, it does nothing. A
        // first listener is wrapped and registered. Null removes the wrapper and forgets it.
        // Otherwise the registered wrapper gets the new listener without being removed or added
        // again.
        if (cameraChangeListener == null && listener == null) {
            return;
        } else if (cameraChangeListener == null) {
            // set the listener
            cameraChangeListener = (Translator.CameraChangeListenerWrapper) Translator
                    .wrapCameraChangeListener(listener);
            mMapControl.addCameraChangeListener(cameraChangeListener);
        } else if (listener == null) {
            // clear the listener
            mMapControl.removeCameraChangeListener(cameraChangeListener);
            // Clearing the field sends a later non-null listener down the registration branch
            // again.
            cameraChangeListener = null;
        } else {
            // replace the current listener
            cameraChangeListener.setListener(listener);
        }
    }

    final public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        // A null listener becomes a null wrapper and is passed straight to the control.
        mMapControl.setInfoWindowClickListener(Translator.wrapInfoWindowClickListener(listener));
    }

    final public void setOnMarkerClickListener(AmazonMap.OnMarkerClickListener listener) {
        mMapControl.setMarkerTapListener(Translator.wrapMarkerClickListener(listener));
    }

    /**
     * This interface allows the developer to provide custom renderings for infowindows of markers
     */
    public interface InfoWindowAdapter {}

    /**
     * Callback interface when a user clicks on a marker
     */
    public interface OnMarkerClickListener {}

    /**
     * Callback interface when the camera for the map changes in some way.
     */
    public interface OnCameraChangeListener {}

    /**
     * Callback interface when an InfoWindow is clicked.
     */
    public interface OnInfoWindowClickListener {}

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses only the wrapped control, to match equals; with a null control the result is 31 * 1
        // + 0 = 31.
        result = prime * result + ((mMapControl == null) ? 0 : mMapControl.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AmazonMap other = (AmazonMap) obj;
        if (mMapControl == null) {
            if (other.mMapControl != null) {
                return false;
            }
        } else if (!mMapControl.equals(other.mMapControl)) {
            return false;
        }
        return true;
    }

}
