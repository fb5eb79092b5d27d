package coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/** The shape of kotlinx-coroutines' Job, as the copied coroutine code reads it. */
interface Job : CoroutineContext.Element {
    fun isActive(): Boolean
    fun getCancellationException(): CancellationException

    object Key {
        @JvmField
        val INSTANCE = object : CoroutineContext.Key<Job> {}
    }
}
