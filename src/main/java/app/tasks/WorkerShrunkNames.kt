@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tasks

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import futures.AbstractFuture
import futures.SettableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

// WorkManager members that WorkerRunnable reads under short names.

/** CoroutineWorker's result future, seen as the app's future: its value is a Cancellation once cancelled. */
val CoroutineWorker.h: AbstractFuture<ListenableWorker.Result>
    get() = SettableFuture<ListenableWorker.Result>().also { it.setFuture(future) }

/** CoroutineWorker's job; b cancels it. */
val CoroutineWorker.g: WorkerJob
    get() = WorkerJob(job)

class WorkerJob(private val job: Job) {
    fun b(cause: CancellationException?) {
        job.cancel(cause)
    }
}
