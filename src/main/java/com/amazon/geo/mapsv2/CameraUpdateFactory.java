package com.amazon.geo.mapsv2;

import com.amazon.geo.mapsv2.internal.Translator;
import com.amazon.geo.mapsv2.model.LatLngBounds;
import com.amazon.maps.model.camera.update.AbstractCameraUpdate;

/**
 * Defines camera update methods. This class wraps {@link com.amazon.maps.model.camera.update.CameraUpdateFactory}
 * with relevant functionality.
 */
public final class CameraUpdateFactory {

    /**
     * Returns a {@link CameraUpdate} that fits the camera to the given bounds.
     *
     * @param bounds   bounds of camera
     * @param width    width of the map
     * @param height   height of the map
     * @param padding  padding around the bounds
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {

        // A null bounds becomes a null bounding box; width, height and padding are passed on
        // unchanged.
        AbstractCameraUpdate update = getFactory()
                .newBoundingBoxWithDimensionsAndPadding(Translator.translateBoundingBox(bounds), width, height, padding);

        return createCameraUpdate(update);
    }

    private static CameraUpdate createCameraUpdate(AbstractCameraUpdate update) {
        // AmazonMap.moveCamera casts id() of this result back to AbstractCameraUpdate, so the
        // update must be passed in as is.
        return new CameraUpdate(update);
    }
    private static com.amazon.maps.model.camera.update.CameraUpdateFactory getFactory() {
        // Every update is built by the single shared factory instance.
        return com.amazon.maps.model.camera.update.CameraUpdateFactory.INSTANCE;
    }

}
