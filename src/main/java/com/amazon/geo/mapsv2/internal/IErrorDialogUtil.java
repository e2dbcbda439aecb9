package com.amazon.geo.mapsv2.internal;

import android.app.PendingIntent;
import android.content.Context;

/**
 * Provides a pending intent for resolving a maps availability error.
 */
public interface IErrorDialogUtil {

    /**
     * Builds the intent for an availability code, using the given context and request code.
     */
    PendingIntent getErrorPendingIntent(
            int availabilityCode, Context context, int requestCode);

}
