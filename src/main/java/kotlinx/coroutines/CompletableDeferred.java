/*
 * A Deferred whose value or failure is set by the caller, with each setter returning a boolean.
 */
package kotlinx.coroutines;

public interface CompletableDeferred extends Deferred {
    boolean complete(Object value);

    boolean completeExceptionally(Throwable exception);
}
