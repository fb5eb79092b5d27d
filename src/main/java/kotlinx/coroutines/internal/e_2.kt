package kotlinx.coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * The shape of kotlinx-coroutines' DispatchedContinuation: [f] dispatcher,
 * [g] delegate, [h] state, [e] resume mode, [i] thread context count.
 */
abstract class e_2<T>(@JvmField val f: Dispatcher, @JvmField val g: Continuation<T>) : Continuation<T>, Runnable {
    @JvmField var h: Any? = null
    @JvmField var e = 0
    @JvmField var i: Any? = null

    override val context: CoroutineContext
        get() = g.context

    /** Cancels the completed [state] with [cause]. */
    abstract fun a(state: Any?, cause: Throwable)

    /** Handles a fatal exception thrown while resuming. */
    abstract fun i(exception: Throwable, finallyException: Throwable?)

    interface Dispatcher {
        fun isDispatchNeeded(): Boolean
        fun dispatch(context: CoroutineContext, block: Runnable)
    }
}
