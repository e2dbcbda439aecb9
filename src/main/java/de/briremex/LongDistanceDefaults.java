/*
 * Default-argument bridge for RouteService.longDistance in the style Kotlin uses for Java callers.
 * Bit 8 of mask replaces text with null and bit 16 replaces progressListener; for example, mask 24
 * nulls both. Any non-null superCall throws.
 */
package de.briremex;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class LongDistanceDefaults {
    public static /* synthetic */ Object longDistance$default(RouteService routeService, Context context, int maxHops, List list, String text, ProgressListener progressListener, Continuation continuation, int mask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: longDistance");
        }
        if ((mask & 8) != 0) {
            text = null;
        }
        if ((mask & 16) != 0) {
            progressListener = null;
        }
        return routeService.longDistance(context, maxHops, list, text, progressListener, continuation);
    }
}
