/*
 * Runs one of six deferred worker or app steps chosen by type. Type 2 is the start path of a
 * constraint-tracking worker. It reads a delegate class name from input data, builds the delegate
 * through the worker factory, loads the WorkSpec and checks its constraints. Then it either starts
 * the delegate or settles the outer future with failure or retry. The delegate's own result
 * arrives later through a DelegateResultRunnable listener run on the background executor. Other
 * types finish a cancelled coroutine worker, reload rewarded ads, call a test-suite helper or
 * refresh a file handler.
 */
package app.tasks

import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import workers.ConstraintTrackingWorker
import best.getitdone.ads.impl.admob.AdmobManager
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import futures.AbstractFuture
import handlers.FileHandler
import model.WorkSpecDao
import work.Logger
import solmetor.WorkConstraintsTracker
import workers.ConstraintTrackingLog
import workers.DelegateResultRunnable
import workmanager.WorkManagerImpl

class WorkerRunnable(val target: Any, val type: Int) : Runnable {
        override fun run() {
            when (type) {
                0 -> {
                    val statement = target as QueryInterceptorStatement
                    // No query callback is available to report to
                    throw NullPointerException()
                }

                1 -> {
                    val coroutineWorker = target as CoroutineWorker
                    // Only a cancelled future leads to the call. Any other state, including a
                    // future that is not done yet, does nothing.
                    if (coroutineWorker.h.value is AbstractFuture.Cancellation) {
                        coroutineWorker.g.b(null)
                    }
                }

                2 -> {
                    val constraintTrackingWorker = target as ConstraintTrackingWorker
                    // Nothing runs once future is cancelled, so a cancelled worker never creates or
                    // starts a delegate.
                    if (constraintTrackingWorker.future.value !is AbstractFuture.Cancellation) {
                        // The delegate's class name is read from the worker's input data under
                        // this fixed key, which the code that scheduled the worker must have set.
                        val className: String? =
                            constraintTrackingWorker.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                        val logger = Logger.get()
                        // A missing and an empty name are treated alike: both fail the work at
                        // once without calling the factory.
                        if (className == null || className.isEmpty()) {
                            // This case logs at error level, while a null delegate below logs the
                            // same text only at debug level.
                            logger.error(TAG, "No worker to delegate to.")
                            // future gets failure() on every path that cannot run a delegate. It gets
                            // retry() only where the log says a retry is requested.
                            constraintTrackingWorker.future.set(ListenableWorker.Result.failure())
                        } else {
                            // The factory result is kept in delegate so the null check and the
                            // later start read the same worker; a null result means no worker
                            // could be built for className.
                            constraintTrackingWorker.delegate =
                                constraintTrackingWorker.workerFactory.createWorkerWithDefaultFallback(
                                    constraintTrackingWorker.applicationContext,
                                    className,
                                    constraintTrackingWorker.workerParameters
                                )
                            if (constraintTrackingWorker.delegate == null) {
                                logger.debug(TAG, "No worker to delegate to.")
                                constraintTrackingWorker.future.set(ListenableWorker.Result.failure())
                            } else {
                                val workManager: WorkManagerImpl =
                                    WorkManagerImpl.getInstance(constraintTrackingWorker.applicationContext)

                                // The WorkSpec is looked up by the worker's id as a string in the
                                // WorkManager database.
                                val workSpecDao: WorkSpecDao = workManager.workDatabase.workSpecDao()

                                val workSpec = workSpecDao.getWorkSpec(constraintTrackingWorker.id.toString())
                                if (workSpec == null) {
                                    // A missing WorkSpec fails the work without any log line,
                                    // unlike the two failures above.
                                    constraintTrackingWorker.future.set(ListenableWorker.Result.failure())
                                } else {
                                    // A new tracker is built on each run over WorkManager's shared
                                    // trackers, with this worker passed in alongside them.
                                    val trackers = workManager.trackers
                                    val solmeTorTracker =
                                        WorkConstraintsTracker(trackers, constraintTrackingWorker)
                                    // Start tracking the work immediately
                                    solmeTorTracker.replaceWorkSpecs(listOf(workSpec))
                                    // The check runs right after replaceWorkSpecs, so it reflects
                                    // the trackers at this moment. If any constraint is unmet, the
                                    // delegate is never started.
                                    if (!solmeTorTracker.isUnconstrained(constraintTrackingWorker.id.toString())) {
                                        logger.debug(
                                            TAG,
                                            "Constraints not met for delegate " + className + ". Requesting retry."
                                        )
                                        // retry() asks WorkManager to run the work again later
                                        // instead of marking it failed.
                                        constraintTrackingWorker.future.set(ListenableWorker.Result.retry())
                                    } else {
                                        logger.debug(TAG, "Constraints met for delegate $className")
                                        try {
                                            // delegate was checked for null above, and !! asserts it
                                            // still holds a worker.
                                            val realDelegatedWorker = constraintTrackingWorker.delegate!!
                                            // startWork() returns the delegate's future, and
                                            // DelegateResultRunnable type 0 handles its result on
                                            // backgroundExecutor once that future completes. If
                                            // startWork() itself throws, the catch below settles
                                            // the outer future instead.
                                            val outerFuture = realDelegatedWorker.startWork()
                                            outerFuture.addListener(
                                                DelegateResultRunnable(
                                                    constraintTrackingWorker,
                                                    0,
                                                    outerFuture
                                                ),
                                                constraintTrackingWorker.backgroundExecutor
                                            )
                                        } catch (throwable: Throwable) {
                                            // The cast requires the logger to be a LogcatLogger.
                                            // The exception is logged only at level DEBUG or
                                            // lower: minimumLogLevel 3 (Log.DEBUG) logs it, and 4
                                            // (Log.INFO) does not.
                                            if ((logger as Logger.LogcatLogger).minimumLogLevel <= Log.DEBUG) {
                                                Log.d(
                                                    TAG, "Delegated worker " +
                                                            className + " threw exception in startWork.",
                                                    throwable
                                                )
                                            }
                                            // areConstraintsUnmet is read under lock. If it is set, a throwing
                                            // startWork becomes a retry. Otherwise the work fails.
                                            synchronized(constraintTrackingWorker.lock) {
                                                if (constraintTrackingWorker.areConstraintsUnmet) {
                                                    logger.debug(
                                                        TAG,
                                                        "Constraints were unmet, Retrying."
                                                    )
                                                    // A retry is chosen only when constraints were
                                                    // reported unmet by the time startWork() threw.
                                                    constraintTrackingWorker.future.set(ListenableWorker.Result.retry())
                                                } else {
                                                    constraintTrackingWorker.future.set(ListenableWorker.Result.failure())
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
                    // currentActivity is read once into a local, so the null check and the load
                    // use the same value even if the field changes between them.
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
                    // Every type above 4 comes here, so target must be a FileHandler.
                    val fileHandler = target as FileHandler
                    fileHandler.refresh()
                }
            }
        }

    companion object {
        /**
         * TAG is taken from ConstraintTrackingLog, so every message here, including the direct
         * Log.d call, uses the same tag.
         */
        private val TAG: String = ConstraintTrackingLog.TAG
    }
}
