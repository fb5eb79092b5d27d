package workers

import androidx.work.ListenableWorker
import com.google.common.util.concurrent.ListenableFuture

/**
 * Hands the delegate's result to the constraint tracking worker (type 0): a retry when the
 * constraints became unmet meanwhile, else the delegate's own result.
 */
class DelegateResultRunnable(
    val worker: ConstraintTrackingWorker,
    val type: Int,
    val future: ListenableFuture<ListenableWorker.Result>
) : Runnable {
    override fun run() {
        synchronized(worker.lock) {
            if (worker.areConstraintsUnmet) {
                worker.future.set(ListenableWorker.Result.retry())
            } else {
                worker.future.setFuture(future)
            }
        }
    }
}
