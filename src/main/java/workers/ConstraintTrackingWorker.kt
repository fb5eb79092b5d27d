/*
 * Runs a delegate worker and settles its result against constraint changes. startWork queues a
 * WorkerRunnable on the background executor and returns future at once. onConstraintsNotMet sets
 * areConstraintsUnmet under lock, and DelegateResultRunnable reads that flag under the same lock
 * to settle future with a retry or the delegate's result. onStopped passes a stop on to delegate
 * if it is still running.
 */
package workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.tasks.WorkerRunnable
import com.google.common.util.concurrent.ListenableFuture
import futures.SettableFuture
import constraintcontrollers.ConstraintController
import work.Logger
import work.WorkSpec

/**
 * WorkManager's ConstraintTrackingWorker (the app's copy): runs the worker named in its input once
 * that worker's constraints hold. [areConstraintsUnmet] is set once they stop holding; [future]
 * holds the result.
 */
class ConstraintTrackingWorker(context: Context, workerParameters: WorkerParameters) :
    ListenableWorker(context, workerParameters), ConstraintController.ConstraintListener {

    @JvmField val workerParameters: WorkerParameters = workerParameters
    @JvmField val lock = Any()
    /**
     * Written under lock and read under it by DelegateResultRunnable; the code here only ever sets
     * it to true.
     */
    @Volatile @JvmField var areConstraintsUnmet = false
    @JvmField val future = SettableFuture<Result>()
    @JvmField var delegate: ListenableWorker? = null

    /**
     * The delegate is built through this wrapper, whose createWorker just forwards to the default
     * factory.
     */
    override fun getWorkerFactory(): DelegateWorkerFactory = DelegateWorkerFactory(super.getWorkerFactory())

    override fun startWork(): ListenableFuture<Result> {
        backgroundExecutor.execute(WorkerRunnable(this, 2))
        return future
    }

    /**
     * Empty, because only constraints that stop holding change the outcome.
     */
    override fun onConstraintsMet(workSpecs: ArrayList<WorkSpec>) {
    }

    override fun onConstraintsNotMet(workSpecs: ArrayList<WorkSpec>) {
        Logger.get().debug(ConstraintTrackingLog.TAG, "Constraints changed for $workSpecs")
        synchronized(lock) {
            areConstraintsUnmet = true
        }
    }

    override fun onStopped() {
        super.onStopped()
        val delegate = this.delegate
        // Skips a delegate not yet created or already stopped, so stop is not called twice.
        if (delegate != null && !delegate.isStopped) {
            delegate.stop()
        }
    }

    /** The worker factory of this worker. */
    class DelegateWorkerFactory(private val factory: WorkerFactory) : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            factory.createWorker(appContext, workerClassName, workerParameters)
    }
}
