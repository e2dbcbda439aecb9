/*
 * A Deferred backed by JobSupport and finished from outside. complete hands the value to v0, and
 * completeExceptionally wraps the exception in CompletedExceptionally and hands it to the same
 * call.
 */
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

final class CompletableDeferredImpl extends JobSupport implements CompletableDeferred {
    public CompletableDeferredImpl(Job parent) {
        // The job starts active and is then linked under the given parent.
        super(true);
        this.initParentJob(parent);
    }

    @Override
    public boolean handlesException() {
        return true;
    }

    @Override
    public Object getCompleted() {
        return this.getCompletedInternal();
    }

    @Override
    public Object await(Continuation $completion) {
        Object result = this.awaitInternal($completion);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }

    @Override
    public boolean complete(Object value) {
        return this.v0(value);
    }

    @Override
    public boolean completeExceptionally(Throwable exception) {
        return this.v0((new CompletedExceptionally(exception, false, 2, null)));
    }
}
