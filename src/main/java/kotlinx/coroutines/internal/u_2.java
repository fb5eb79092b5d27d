/*
 * Forwards to kotlinx-coroutines' thread-context functions. c installs the context's thread
 * elements and returns the previous state, which must later be passed to a to restore it. a_5 is
 * the marker for no thread elements.
 */
package kotlinx.coroutines.internal;

import kotlin.coroutines.CoroutineContext;

/** kotlinx-coroutines' ThreadContextKt; every call goes to the real one. */
public final class u_2 {
    public static final Object a_5 = ThreadContextKt.NO_THREAD_ELEMENTS;

    private u_2() {
    }

    public static Object c(CoroutineContext context, Object countOrElement) {
        return ThreadContextKt.updateThreadContext(context, countOrElement);
    }

    public static void a(CoroutineContext context, Object oldState) {
        ThreadContextKt.restoreThreadContext(context, oldState);
    }
}
