/*
 * Turns the app's WorkRequest objects into WorkManager one-time requests and enqueues them under
 * one unique name. enqueue maps each request through toWorkManager. toWorkManager rebuilds the
 * constraints field by field, loads the worker class from its stored name, and carries over the
 * input data and tags.
 */
package app.database

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import work.WorkRequest

/** Hands the app's work requests to WorkManager. */
class WorkScheduler private constructor(private val workManager: WorkManager) {

    /** Enqueues the requests as one unique chain named [name]; a chain already queued is kept. */
    fun enqueue(name: String, requests: List<WorkRequest>) {
        // With no requests the call returns before WorkManager is touched.
        if (requests.isEmpty()) return
        // KEEP ignores this call while unfinished work already exists under the same name.
        workManager.enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, requests.map { toWorkManager(it) })
    }

    private fun toWorkManager(request: WorkRequest): androidx.work.OneTimeWorkRequest {
        val spec = request.workSpec
        val c = spec.constraints
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(c.requiredNetworkType)
            .setRequiresCharging(c.requiresCharging)
            .setRequiresBatteryNotLow(c.requiresBatteryNotLow)
            .setRequiresStorageNotLow(c.requiresStorageNotLow)
            .apply {
                // The idle requirement is only set from API 23; on older devices it is dropped.
                if (android.os.Build.VERSION.SDK_INT >= 23) setRequiresDeviceIdle(c.requiresDeviceIdle)
            }
            .build()
        // Class.forName throws ClassNotFoundException when the stored name does not resolve, and
        // the cast itself is unchecked.
        @Suppress("UNCHECKED_CAST")
        val workerClass = Class.forName(spec.workerClassName) as Class<out androidx.work.ListenableWorker>
        val builder = androidx.work.OneTimeWorkRequest.Builder(workerClass)
            .setConstraints(constraints)
            .setInputData(spec.input)
        for (tag in request.tags) {
            builder.addTag(tag)
        }
        return builder.build()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): WorkScheduler = WorkScheduler(WorkManager.getInstance(context))
    }
}
