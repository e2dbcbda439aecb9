/*
 * Static conversions between the com.amazon.geo.mapsv2 API and the underlying com.amazon.maps API.
 * Coordinates, bounds, circle and marker options, bitmaps, map options and the map type are
 * rebuilt or unwrapped as underlying types. Circles, markers and UI settings returned by the
 * underlying map are wrapped back, reusing a wrapper when getWrapper finds one. The wrap methods
 * place callbacks in nested classes that implement the underlying listener interfaces. Every
 * method that takes an object returns null for null input, so an unset value flows through
 * unchanged.
 */
package com.amazon.geo.mapsv2.internal;

import com.amazon.geo.mapsv2.AmazonMap;
import com.amazon.geo.mapsv2.AmazonMapOptions;
import com.amazon.geo.mapsv2.UiSettings;
import com.amazon.geo.mapsv2.model.BitmapDescriptor;
import com.amazon.geo.mapsv2.model.BitmapDescriptorFactory;
import com.amazon.geo.mapsv2.model.Circle;
import com.amazon.geo.mapsv2.model.LatLngBounds;
import com.amazon.geo.mapsv2.model.Marker;
import com.amazon.maps.MapOptions;
import com.amazon.maps.MapScheme;
import com.amazon.maps.mapcontrol.listener.OnCameraChangeListener;
import com.amazon.maps.mapcontrol.listener.OnInfoWindowClickListener;
import com.amazon.maps.mapcontrol.listener.OnMarkerTapListener;
import com.amazon.maps.model.BoundingBox;
import com.amazon.maps.model.CircleOptions;
import com.amazon.maps.model.LatLng;
import com.amazon.maps.model.MarkerOptions;

/**
 * This is a translator class meant to wrap and translate between the new API
 * (com.amazon.maps.*) and the old API (com.amazon.geo.mapsv2.*).
 */
public final class Translator {

    /**
     * Copies latitude and longitude field by field into a new underlying LatLng; null in gives
     * null out, so callers building options can pass an unset position straight through.
     */
    public static LatLng translateCoordinate(com.amazon.geo.mapsv2.model.LatLng coordinate) {
        if (coordinate == null) {
            return null;
        }
        return new LatLng(coordinate.latitude, coordinate.longitude);
    }

    /**
     * Bounding box will translate a LatLngBounds into a BoundingBox. The
     * LatLngBounds contains two coordinates northeast and southwest. BoundingBox is built
     * from the upper left (NorthWest) and lower right (SouthEast) corners.
     *
     * @param bounds
     * @return
     */
    public static BoundingBox translateBoundingBox(LatLngBounds bounds) {

        if (bounds == null) {
            return null;
        }

        // Corners are mixed from both input points: a northeast of (40, -70) and a southwest of
        // (30, -80) give a northWest of (40, -80) and a southEast of (30, -70).
        LatLng northWest = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng southEast = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);

        return new BoundingBox(northWest, southEast);
    }

    public static Circle translateCircle(com.amazon.maps.model.Circle circle) {

        if (circle == null) {
            return null;
        }

        // Check to see if we already wrap this object
        Circle wrapper = (Circle) circle.getWrapper(Circle.class);

        // When getWrapper finds no Circle wrapper, a new Circle is built around the underlying
        // object; otherwise the one found is returned, so repeated calls can yield the same Circle
        // instance.
        if (wrapper == null) {
            wrapper = new Circle(circle);
        }

        return wrapper;
    }

    public static CircleOptions translateCircleOptions(
            com.amazon.geo.mapsv2.model.CircleOptions options) {

        if (options == null) {
            return null;
        }

        // Each field is copied into the underlying builder. The radius is narrowed to float and
        // the z-index is cast to long, so a fractional z-index such as 2.7 becomes 2. The center
        // goes through translateCoordinate, so an unset center stays null.
        return CircleOptions.builder()
                .strokeWidth(options.getStrokeWidth())
                .strokeColor(options.getStrokeColor()).fillColor(options.getFillColor())
                .radiusInMeters((float) options.getRadius())
                .center(translateCoordinate(options.getCenter()))
                .zIndex((long) options.getZIndex()).visible(options.isVisible())
                .build();
    }

    public static Marker translateMarker(com.amazon.maps.model.Marker marker) {

        if (marker == null) {
            return null;
        }

        //Check to see if already wrapped
        Marker wrapper = (Marker) marker.getWrapper(Marker.class);

        // Same reuse rule as translateCircle: a new Marker is made only when getWrapper returns
        // null.
        if (wrapper == null) {
            wrapper = new Marker(marker);
        }

        return wrapper;
    }

    public static MarkerOptions translateMarkerOptions(
            com.amazon.geo.mapsv2.model.MarkerOptions options) {

        if (options == null) {
            return null;
        }

        // fall back to the default marker image when no icon is set
        BitmapDescriptor image = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();

        // Both anchors are passed as U, V pairs, the rotation goes to angle, and the icon chosen
        // above is unwrapped by translateBitmapDescriptor.
        return MarkerOptions.builder()
                .alpha(options.getAlpha())
                .anchor(options.getAnchorU(), options.getAnchorV())
                .angle(options.getRotation())
                .flat(options.isFlat())
                .coordinate(translateCoordinate(options.getPosition()))
                .draggable(options.isDraggable())
                .imageDescriptor(translateBitmapDescriptor(image))
                .title(options.getTitle()).snippet(options.getSnippet())
                .infoWindowAnchor(options.getInfoWindowAnchorU(), options.getInfoWindowAnchorV())
                .visible(options.isVisible()).build();
    }

    public static com.amazon.maps.bitmap.BitmapDescriptor translateBitmapDescriptor(
            BitmapDescriptor bitmap) {

        if (bitmap == null) {
            return null;
        }

        // The descriptor's id() is expected to hold the underlying BitmapDescriptor; any other
        // object makes this cast throw ClassCastException.
        return (com.amazon.maps.bitmap.BitmapDescriptor) bitmap.id();
    }

    public static MapOptions translateMapOptions(AmazonMapOptions options) {

        if (options == null) {
            return null;
        }

        // Bearing, target, zoom and tilt all come from options.getCamera(), which is called once
        // per field. The target is converted with translateCoordinate and the map type with
        // translateMapType. Every boolean flag is copied as is.
        return  MapOptions.builder()
                .mapType(translateMapType(options.getMapType()))
                .cameraBearing(options.getCamera().bearing)
                .cameraCenter(translateCoordinate(options.getCamera().target))
                .cameraZoom(options.getCamera().zoom)
                .cameraTilt(options.getCamera().tilt)
                .liteModeEnabled(options.getLiteMode())
                .mapToolbarEnabled(options.getMapToolbarEnabled())
                .zoomControlsEnabled(options.getZoomControlsEnabled())
                .uiCompassEnabled(options.getCompassEnabled())
                .useViewLifeCycleEnabled(options.getUseViewLifecycleInFragment())
                .zOrderOntopEnabled(options.getZOrderOnTop())
                .rotateGesturesEnabled(options.getRotateGesturesEnabled())
                .scrollGesturesEnabled(options.getScrollGesturesEnabled())
                .zoomGesturesEnabled(options.getZoomGesturesEnabled())
                .tiltGesturesEnabled(options.getTiltGesturesEnabled())
                .build();
    }

    // 0 none, 1 normal, 2 satellite, 3 terrain, 4 hybrid; anything else is normal
    public static MapScheme translateMapType(int mapType) {

        MapScheme scheme;

        // For example, 3 gives TERRAIN, while a value outside 0 to 4, such as 7 or -1, falls to
        // default and gets NORMAL, the same as 1.
        switch (mapType) {
            case 0:
                scheme = MapScheme.NONE;
                break;
            case 1:
                scheme = MapScheme.NORMAL;
                break;
            case 2:
                scheme = MapScheme.SATELLITE;
                break;
            case 3:
                scheme = MapScheme.TERRAIN;
                break;
            case 4:
                scheme = MapScheme.HYBRID;
                break;
            default:
                scheme = MapScheme.NORMAL;
        }

        return scheme;

    }

    public static UiSettings translateUiSettings(
            com.amazon.maps.model.UiSettings settings) {

        if (settings == null) {
            return null;
        }

        // check to see if already wrapped
        UiSettings wrapper = (UiSettings) settings.getWrapper(UiSettings.class);

        // Same reuse rule as the circle and marker wrappers: a new UiSettings is created only when
        // getWrapper returns null.
        if (wrapper == null) {
            wrapper = new UiSettings(settings);
        }

        return wrapper;
    }

    //Listeners

    public static OnInfoWindowClickListener wrapInfoWindowClickListener(
            AmazonMap.OnInfoWindowClickListener listener) {

        // Each wrap method turns a null listener or adapter into null rather than into a wrapper,
        // so setters such as AmazonMap.setOnInfoWindowClickListener hand null to the underlying
        // control.
        if (listener == null) {
            return null;
        }

        return new InfoWindowClickListenerWrapper(listener);
    }

    public static OnMarkerTapListener wrapMarkerClickListener(
            AmazonMap.OnMarkerClickListener listener) {

        if (listener == null) {
            return null;
        }

        return new MarkerClickListenerWrapper(listener);
    }

    /**
     * Declared to return the listener interface, but for a non-null listener the object is always
     * a CameraChangeListenerWrapper. This is what lets AmazonMap cast the result and later call
     * setListener on it.
     */
    public static OnCameraChangeListener wrapCameraChangeListener(
            AmazonMap.OnCameraChangeListener listener) {

        if (listener == null) {
            return null;
        }

        return new CameraChangeListenerWrapper(listener);
    }

    // Adapters
    public static
    com.amazon.maps.AmazonMap.InfoWindowCustomizer wrapInfoWindowAdapter(
            final AmazonMap.InfoWindowAdapter adapter) {

        if (adapter == null) {
            return null;
        }

        return new InfoWindowCustomizerWrapper(adapter);
    }

    // Individual Wrappers
    /**
     * This class wraps an InfoWindowAdapter as an InfoWindowCustomizer
     */
    private static class InfoWindowCustomizerWrapper implements
            com.amazon.maps.AmazonMap.InfoWindowCustomizer {

        /**
         * InfoWindowAdapter to be wrapped
         *
         * @param adapter
         */
        private InfoWindowCustomizerWrapper(final AmazonMap.InfoWindowAdapter adapter) {
        }

    }

    /**
     * This class wraps an OnCameraChangeListener
     */
    public static class CameraChangeListenerWrapper implements
            OnCameraChangeListener {

        /**
         * Wraps an OnCameraChangeListener
         *
         * @param listener
         */
        private CameraChangeListenerWrapper(AmazonMap.OnCameraChangeListener listener) {
        }

        /**
         * Replaces the wrapped listener.
         *
         * @param listener
         */
        public void setListener(AmazonMap.OnCameraChangeListener listener) {
        }

    }

    /**
     * This class wraps an OnMarkerClickListener as an OnMarkerTapListener
     */
    private static class MarkerClickListenerWrapper implements
            OnMarkerTapListener {

        /**
         * {@link
         * com.amazon.geo.mapsv2.AmazonMap.OnMarkerClickListener} to
         * be wrapped
         * @param listener Listener to wrap
         */
        private MarkerClickListenerWrapper(com.amazon.geo.mapsv2.AmazonMap.OnMarkerClickListener listener) {
        }

    }

    /**
     * This class wraps an InfoWindowClickListener
     */
    private static class InfoWindowClickListenerWrapper implements
            OnInfoWindowClickListener {

        /**
         * InfoWindowClickListener to be wrapped
         *
         * @param listener Listener to wrap
         */
        private InfoWindowClickListenerWrapper(com.amazon.geo.mapsv2.AmazonMap.OnInfoWindowClickListener listener) {
        }
    }

}
