package workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.tasks.WorkerRunnable
import com.google.common.util.concurrent.ListenableFuture
import futures.SettableFuture
import constraintcontrollers.ConstraintController
import work.Logger2
import work.WorkSpec

/**
 * WorkManager's ConstraintTrackingWorker (the app's copy): runs the worker named in its input once
 * that worker's constraints hold. [g] parameters, [h] lock, [i] constraints became unmet, [j] the
 * result, [k] the delegate.
 */
class ConstraintTrackingWorker(context: Context, workerParameters: WorkerParameters) :
    ListenableWorker(context, workerParameters), ConstraintController.ConstraintListener {

    @JvmField val g: WorkerParameters = workerParameters
    @JvmField val h = Any()
    @Volatile @JvmField var i = false
    @JvmField val j = SettableFuture<Result>()
    @JvmField var k: ListenableWorker? = null

    override fun getWorkerFactory(): DelegateWorkerFactory = DelegateWorkerFactory(super.getWorkerFactory())

    override fun startWork(): ListenableFuture<Result> {
        backgroundExecutor.execute(WorkerRunnable(this, 2))
        return j
    }

    override fun onConstraintsMet(workSpecs: ArrayList<WorkSpec>) {
    }

    override fun onConstraintsNotMet(workSpecs: ArrayList<WorkSpec>) {
        Logger2.get().debug(ConstraintTrackingLog.TAG, "Constraints changed for $workSpecs")
        synchronized(h) {
            i = true
        }
    }

    override fun onStopped() {
        super.onStopped()
        val delegate = k
        if (delegate != null && !delegate.isStopped) {
            delegate.stop()
        }
    }

    /** The worker factory with [a], the factory call that falls back to reflection. */
    class DelegateWorkerFactory(private val factory: WorkerFactory) : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            factory.createWorker(appContext, workerClassName, workerParameters)

        fun a(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            createWorkerWithDefaultFallback(appContext, workerClassName, workerParameters)
    }
}
