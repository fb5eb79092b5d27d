package work

import java.util.concurrent.CancellationException

/** Hands the end of a job to its future: a cancellation cancels it, a failure fails it. */
class JobCompletionHandler(private val future: JobListenableFuture<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (cause) {
            null -> {}
            is CancellationException -> future.underlying.cancel(true)
            else -> future.underlying.setException(cause.cause ?: cause)
        }
    }
}
