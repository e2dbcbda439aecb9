package de.briremex.routing.service;

import android.content.Context;

import java.util.List;

import de.briremex.ProgressListener;
import de.briremex.RouteService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Stand-in for the route (data monetisation) SDK behind RouteService, which is not in the tree
 * and is not rebuilt. It collects and sends nothing: longDistance reports its steps 1 to 5 to the
 * listener, a step a second, and ends early when its thread is interrupted.
 */
public final class DefaultRouteService implements RouteService {
    public static final DefaultRouteService INSTANCE = new DefaultRouteService();

    private DefaultRouteService() {
    }

    @Override
    public Object prepare(Context context, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object longDistance(Context context, int maxHops, List list, String text, ProgressListener progressListener, Continuation continuation) {
        for (int step = 1; step <= 5; step++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return Unit.INSTANCE;
            }
            if (progressListener != null) {
                progressListener.reportProgress(step);
            }
        }
        return Unit.INSTANCE;
    }
}
