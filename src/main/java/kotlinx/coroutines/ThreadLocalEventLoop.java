/*
 * Keeps one EventLoop per thread in a ThreadLocal behind the INSTANCE singleton. current() makes
 * and stores a loop on first use, currentOrNull() only looks, setEventLoop replaces the thread's
 * entry and resetEventLoop clears it.
 */
package kotlinx.coroutines;

public final class ThreadLocalEventLoop {

    private ThreadLocalEventLoop() {
    }

    private static final ThreadLocal eventLoop;

    public final EventLoop currentOrNull() {
        return (EventLoop) eventLoop.get();
    }

    public final EventLoop current() {
        ThreadLocal threadLocal = eventLoop;
        Object loop = threadLocal.get();
        // After resetEventLoop, the next current() on that thread builds a new loop through
        // l1.a().
        if (loop == null) {
            loop = l1.a();
            threadLocal.set(loop);
        }

        return (EventLoop) loop;
    }

    public final void resetEventLoop() {
        eventLoop.set((Object) null);
    }

    public final void setEventLoop(EventLoop eventLoop) {
        this.eventLoop.set(eventLoop);
    }

    static {
        final ThreadLocalEventLoop instance = new ThreadLocalEventLoop();
        INSTANCE = instance;
        eventLoop = kotlinx.coroutines.internal.n0.a(new kotlinx.coroutines.internal.d0("ThreadLocalEventLoop"));
    }

    public static final ThreadLocalEventLoop INSTANCE;
}
