/*
 * Route operations that take a Continuation last and return Object, the Java shape of Kotlin
 * suspend functions.
 */
package de.briremex;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface RouteService {
    Object prepare(Context context, Continuation continuation);

    Object longDistance(Context context, int maxHops, List list, String text, ProgressListener progressListener, Continuation continuation);
}
