package de.briremex;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Starts and stops the route service (RouteService.longDistance) for Java callers: it runs on its
 * own thread until it ends or stop() interrupts it. start() while it runs does nothing.
 */
public abstract class MountainHelper {
    private static Thread worker;

    public static synchronized void start(final Context context, final int maxHops, final List<Integer> list, final ProgressListener listener) {
        if (worker != null && worker.isAlive()) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        worker = new Thread(new Runnable() {
            public void run() {
                RouteServiceProvider.defaultService().longDistance(appContext, maxHops, list, null, listener, new Continuation<Object>() {
                    public CoroutineContext getContext() {
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    public void resumeWith(Object result) {
                    }
                });
            }
        });
        worker.start();
    }

    public static synchronized void stop(Context context) {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }
}
