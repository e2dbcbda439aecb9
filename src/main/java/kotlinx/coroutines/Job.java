/*
 * Contract for a coroutine job that sits in a CoroutineContext as an element, covering state
 * checks, children, completion handlers, join, cancel and start. Key.INSTANCE, exposed as KEY, is
 * the single key object for jobs. a_2 holds static bodies for the default-argument form of cancel
 * and for the context operations, which pass straight to CoroutineContext.Element.DefaultImpls.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

public interface Job extends CoroutineContext.Element {

    boolean isActive();

    boolean isCompleted();

    boolean isCancelled();

    Sequence getChildren();

    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler);

    DisposableHandle invokeOnCompletion(Function1 handler);

    CancellationException getCancellationException();

    ChildHandle attachChild(ChildJob child);

    Object join(Continuation $completion);

    void cancel(CancellationException cause);

    boolean start();

    Key KEY = Key.INSTANCE;

    final class Key implements CoroutineContext.Key {
        /**
         * The constructor is private, so the object made in the static initializer is the only
         * Key.
         */
        private Key() {
        }

        static final Key INSTANCE;

        static {
            Key instance = new Key();
            INSTANCE = instance;
        }
    }

    abstract class a_2 {
        // Bit 0 of the mask means the cause was left out by the caller.
        public static void cancel(Job job, CancellationException cause, int mask, Object marker) {
            // A non-null marker means the call came through a super call with defaults, which this
            // form rejects.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
            } else {
                // Example: mask 1 drops whatever cause was passed and cancels with null, while
                // mask 0 passes the cause through.
                if ((mask & 1) != 0) {
                    cause = (CancellationException) null;
                }

                job.cancel(cause);
            }
        }

        public static Object fold(Job job, Object initial, Function2 operation) {
            return CoroutineContext.Element.DefaultImpls.fold(job, initial, operation);
        }

        public static CoroutineContext.Element get(Job job, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.get(job, key);
        }

        public static CoroutineContext minusKey(Job job, CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.minusKey(job, key);
        }

        public static CoroutineContext plus(Job job, CoroutineContext context) {
            return CoroutineContext.Element.DefaultImpls.plus(job, context);
        }

    }

}
