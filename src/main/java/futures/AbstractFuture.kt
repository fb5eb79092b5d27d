package futures

import com.google.common.util.concurrent.ListenableFuture

/** A future whose [value] is a [Cancellation] once cancelled (WorkManager's AbstractFuture). */
abstract class AbstractFuture<V> : BaseFuture<V>() {
    class Cancellation(val wasInterrupted: Boolean)

    val value: Any?
        get() = result.let { if (it is Cancelled) Cancellation(it.interrupt) else it }
}

/** A future completed from outside, or by another future (WorkManager's SettableFuture). */
class SettableFuture<V> : AbstractFuture<V>() {
    fun set(value: V): Boolean = complete(value)

    fun setException(exception: Throwable): Boolean = complete(Failure(exception))

    fun setFuture(future: ListenableFuture<out V>): Boolean {
        if (isDone) return false
        future.addListener({
            try {
                set(future.get())
            } catch (e: java.util.concurrent.CancellationException) {
                cancel(false)
            } catch (e: java.util.concurrent.ExecutionException) {
                setException(e.cause ?: e)
            }
        }, { it.run() })
        return true
    }
}
