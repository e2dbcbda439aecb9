/*
 * Scheduling contract for resuming a continuation after a delay and for running a block on
 * timeout, with a_2 supplying a static invokeOnTimeout body.
 */
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface Delay {
    void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation);

    DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context);

    abstract class a_2 {
        // Hands the timeout to the default delay implementation.
        public static DisposableHandle invokeOnTimeout(Delay delay, long timeMillis, Runnable block,
                CoroutineContext context) {
            return u0.a().invokeOnTimeout(timeMillis, block, context);
        }
    }
}
