/*
 * Exposes a job as a Guava ListenableFuture: at construction it registers a JobCompletionHandler
 * built around this future, and each future method delegates to the ResultFuture in underlying.
 */
package work

import futures.BaseFuture
import futures.ResultFuture
import jobs.Task
import jobs.TaskImpl
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class JobListenableFuture<R : Any?>(job: TaskImpl) : ListenableFuture<R> {
    val job: Task = job
    val underlying: ResultFuture<R> = ResultFuture<R>()

    /**
     * Runs after underlying is initialized, since property initializers and init blocks execute in
     * declaration order.
     */
    init {
        job.onCompletion(JobCompletionHandler(this))
    }

    override fun addListener(listener: Runnable, executor: Executor) = underlying.addListener(listener, executor)

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = underlying.cancel(mayInterruptIfRunning)

    override fun get(): R = underlying.get()
    override fun get(timeout: Long, unit: TimeUnit): R = underlying.get(timeout,unit)

    /**
     * Cancellation is read from the stored result's type rather than asked of underlying.
     */
    override fun isCancelled(): Boolean = underlying.result is BaseFuture.Cancelled
    override fun isDone(): Boolean = underlying.isDone
}
