package jobs

import kotlinx.coroutines.Job

/** A background job that reports its end (null, or the failure or cancellation). */
interface Task {
    fun onCompletion(handler: (Throwable?) -> Unit)
}

/** A Task backed by a coroutine Job. */
open class TaskImpl(val job: Job) : Task {
    override fun onCompletion(handler: (Throwable?) -> Unit) {
        job.invokeOnCompletion(handler)
    }
}
