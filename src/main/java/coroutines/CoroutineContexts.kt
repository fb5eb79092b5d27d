package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** The copied coroutine code's view of kotlinx-coroutines' CoroutineContextKt. */
object CoroutineContexts {

    /** An undispatched completion that keeps the switched thread context; none here. */
    interface UndispatchedCompletion {
        fun clearThreadContext(): Boolean
    }

    @JvmStatic
    fun updateUndispatchedCompletion(
        continuation: Continuation<*>,
        context: CoroutineContext,
        oldValue: Any?
    ): UndispatchedCompletion? = null
}
