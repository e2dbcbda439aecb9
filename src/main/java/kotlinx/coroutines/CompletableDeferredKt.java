package kotlinx.coroutines;

public abstract class CompletableDeferredKt {
    /**
     * Creates a [CompletableDeferred], optionally as a child of the given parent job.
     *
     * @param parent an optional parent job.
     */
    public static final CompletableDeferred CompletableDeferred(Job parent) {
        return (CompletableDeferred) (new CompletableDeferredImpl(parent));
    }

    public static CompletableDeferred CompletableDeferred$default(Job parent, int mask, Object marker) {
        // Bit 0 set means no parent was given, so the deferred is created without a parent.
        if ((mask & 1) != 0) {
            parent = (Job) null;
        }

        return CompletableDeferred(parent);
    }

    /**
     * Completes this deferred value with the specified [result] or
     * completes it exceptionally with the failure held in the result.
     */
    public static final boolean completeWith(CompletableDeferred $this$completeWith, Object result) {
        // A null from u_2.e sends result to complete unchanged. Otherwise the returned throwable
        // becomes the failure.
        Throwable exception = kotlin.u_2.e(result);
        if (exception == null) {
            return $this$completeWith.complete(result);
        }
        return $this$completeWith.completeExceptionally(exception);
    }
}
