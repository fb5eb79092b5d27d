/*
 * Implements a once-only future. complete stores the outcome under the object lock, releases the
 * latch that get waits on, and then runs the listeners queued so far; a listener added later runs
 * at once. A null value is stored as the Null marker, so null in result can still mean pending.
 * unwrap turns the stored outcome back into a value or the matching exception.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * A future that is completed once, with a value, a failure or a cancellation ([result] holds
 * which; null while pending), and runs its listeners then.
 */
abstract class BaseFuture<V> : ListenableFuture<V> {
    class Cancelled(val interrupt: Boolean)

    class Failure(val exception: Throwable)

    private object Null

    @Volatile
    var result: Any? = null
        private set

    private val done = CountDownLatch(1)
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    /**
     * A second call returns false and changes nothing. The listeners are copied and then run after
     * the lock is released.
     */
    protected fun complete(value: Any?): Boolean {
        val toRun: List<Pair<Runnable, Executor>>
        synchronized(this) {
            if (result != null) return false
            result = value ?: Null
            toRun = ArrayList(listeners)
            listeners.clear()
        }
        done.countDown()
        toRun.forEach { (listener, executor) -> executor.execute(listener) }
        return true
    }

    /**
     * The check and the add share the lock with complete, so each listener is either queued before
     * completion and run by complete, or run here.
     */
    override fun addListener(listener: Runnable, executor: Executor) {
        synchronized(this) {
            if (result == null) {
                listeners.add(listener to executor)
                return
            }
        }
        executor.execute(listener)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = complete(Cancelled(mayInterruptIfRunning))

    override fun isCancelled(): Boolean = result is Cancelled

    override fun isDone(): Boolean = result != null

    override fun get(): V {
        done.await()
        return unwrap()
    }

    override fun get(timeout: Long, unit: TimeUnit): V {
        if (!done.await(timeout, unit)) throw TimeoutException()
        return unwrap()
    }

    @Suppress("UNCHECKED_CAST")
    private fun unwrap(): V = when (val r = result) {
        is Cancelled -> throw CancellationException()
        is Failure -> throw ExecutionException(r.exception)
        Null -> null as V
        else -> r as V
    }
}

/** A future completed from outside: set, setException or cancel. */
class ResultFuture<V> : BaseFuture<V>() {
    fun set(value: V): Boolean = complete(value)

    fun setException(exception: Throwable): Boolean = complete(Failure(exception))
}
