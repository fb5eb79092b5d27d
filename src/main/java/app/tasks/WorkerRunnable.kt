package app.tasks

import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.c_2
import workers.ConstraintTrackingWorker
import best.getitdone.ads.impl.admob.AdmobManager
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import futures.AbstractFuture
import handlers.FileHandler
import model.WorkSpecDao
import work.Logger2
import solmetor.WorkConstraintsTracker
import workers.ConstraintTrackingLog
import workers.DelegateResultRunnable
import workmanager.WorkManagerImpl

/**
 * type 0 always throws. Type 2 runs the constraint-tracking delegation, and the other types act on
 * unrelated targets.
 */
class WorkerRunnable(val target: Any, val type: Int) : Runnable {
        override fun run() {
            when (type) {
                0 -> {
                    val future = target as QueryInterceptorStatement
                    // No query callback is available to report to
                    throw NullPointerException()
                }

                1 -> {
                    val coroutineWorker = target as CoroutineWorker
                    // b(null) is called on g only when h was cancelled. Otherwise nothing happens.
                    if (coroutineWorker.h.value is AbstractFuture.Cancellation) {
                        coroutineWorker.g.b(null)
                    }
                }

                2 -> {
                    val constraintTrackingWorker = target as ConstraintTrackingWorker
                    // Nothing runs once j is cancelled, so a cancelled worker never creates or
                    // starts a delegate.
                    if (constraintTrackingWorker.j.value !is AbstractFuture.Cancellation) {
                        val className: String? =
                            constraintTrackingWorker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                        val logger = Logger2.get()
                        // A null class name and an empty one are treated alike.
                        if (className == null || className.isEmpty()) {
                            logger.error(TAG, "No worker to delegate to.")
                            // j gets a_3() on every path that cannot run a delegate. It gets b_2()
                            // only where the log says a retry is requested.
                            constraintTrackingWorker.j.set(c_2.a_2.a_3())
                        } else {
                            // The factory may return null, which is handled below like a missing
                            // class name.
                            constraintTrackingWorker.k =
                                constraintTrackingWorker.workerFactory.a(
                                    constraintTrackingWorker.applicationContext,
                                    className,
                                    constraintTrackingWorker.g
                                )
                            if (constraintTrackingWorker.k == null) {
                                logger.debug(TAG, "No worker to delegate to.")
                                constraintTrackingWorker.j.set(c_2.a_2.a_3())
                            } else {
                                val workManager: WorkManagerImpl =
                                    WorkManagerImpl.getInstance(constraintTrackingWorker.applicationContext)

                                val workSpecDao: WorkSpecDao = workManager.workDatabase.workSpecDao()

                                // The spec is looked up by this worker's id. If none exists, no
                                // delegate is started.
                                val workSpec = workSpecDao.getWorkSpec(constraintTrackingWorker.id.toString())
                                if (workSpec == null) {
                                    constraintTrackingWorker.j.set(c_2.a_2.a_3())
                                } else {
                                    val trackers = workManager.trackers
                                    // Constraint state is read through a tracker built for this
                                    // single spec.
                                    val solmeTorTracker =
                                        WorkConstraintsTracker(trackers, constraintTrackingWorker)
                                    // Start tracking the work immediately
                                    solmeTorTracker.replaceWorkSpecs(listOf(workSpec))
                                    // If constraints are not satisfied for this id, a retry is
                                    // requested instead of starting the delegate.
                                    if (!solmeTorTracker.isUnconstrained(constraintTrackingWorker.id.toString())) {
                                        logger.debug(
                                            TAG,
                                            "Constraints not met for delegate " + className + ". Requesting retry."
                                        )
                                        constraintTrackingWorker.j.set(c_2.a_2.b_2())
                                    } else {
                                        logger.debug(TAG, "Constraints met for delegate $className")
                                        try {
                                            // k was checked for null above, and !! asserts it
                                            // still holds a worker.
                                            val realDelegatedWorker = constraintTrackingWorker.k!!
                                            val outerFuture = realDelegatedWorker.startWork()
                                            // startWork() returns without waiting.
                                            // DelegateResultRunnable runs on the background
                                            // executor once outerFuture completes.
                                            outerFuture.addListener(
                                                DelegateResultRunnable(
                                                    constraintTrackingWorker,
                                                    0,
                                                    outerFuture
                                                ),
                                                constraintTrackingWorker.backgroundExecutor
                                            )
                                        } catch (throwable: Throwable) {
                                            // Log.d is called with the throwable only when the
                                            // logger's minimum level admits debug output.
                                            if ((logger as Logger2.LogcatLogger).minimumLogLevel <= Log.DEBUG) {
                                                Log.d(
                                                    TAG, "Delegated worker " +
                                                            className + " threw exception in startWork.",
                                                    throwable
                                                )
                                            }
                                            // i is read under lock h. If it is set, a throwing
                                            // startWork becomes a retry. Otherwise the work fails.
                                            synchronized(constraintTrackingWorker.h) {
                                                if (constraintTrackingWorker.i) {
                                                    logger.debug(
                                                        TAG,
                                                        "Constraints were unmet, Retrying."
                                                    )
                                                    constraintTrackingWorker.j.set(c_2.a_2.b_2())
                                                } else {
                                                    constraintTrackingWorker.j.set(c_2.a_2.a_3())
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                3 -> {
                    val admobManager = target as AdmobManager
                    // No ad is loaded while there is no current activity.
                    val activity = admobManager.currentActivity
                    if (activity != null) {
                        admobManager.loadRewarded(activity)
                    }
                }

                4 -> {
                    val activity = target as TestSuiteActivity
                    TestSuiteActivity.c(activity)
                }

                else -> {
                    val fileHandler = target as FileHandler
                    val mode = FileHandler.DEFAULT_MODE
                    fileHandler.refresh()
                }
            }
        }

    companion object {
        /**
         * The tag is shared with ConstraintTrackingLog, so these messages appear under the same
         * tag.
         */
        private val TAG: String = ConstraintTrackingLog.TAG
    }
}
