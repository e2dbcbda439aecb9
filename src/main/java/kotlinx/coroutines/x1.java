/*
 * A job node that forwards the cause it is invoked with to the stored handler function; its w()
 * always returns false.
 */
package kotlinx.coroutines;

import kotlin.jvm.functions.Function1;

final class x1 extends JobNode {
    public x1(Function1 handler) {
        this.handler = handler;
    }

    private final Function1 handler;

    @Override
    public boolean w() {
        return false;
    }

    @Override
    public void invoke(Throwable cancellationThrowable) {
        handler.invoke(cancellationThrowable);
    }
}
