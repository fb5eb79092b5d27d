/*
 * Wraps androidx's WorkManagerImpl singleton behind the app's own types. The database is wrapped
 * to hand out the app's WorkSpecDao, and the app's Trackers are built from the library trackers on
 * first access.
 */
package workmanager

import android.content.Context
import constrainttrackers.Trackers
import model.WorkSpecDao

/** WorkManager's running instance as the app's constraint tracking code reads it. */
class WorkManagerImpl private constructor(private val impl: androidx.work.impl.WorkManagerImpl) {

    val workDatabase = WorkDatabase(impl.workDatabase)

    /**
     * Built on first read and kept per wrapper; getInstance makes a new wrapper on each call, so
     * each wrapper builds its own.
     */
    val trackers: Trackers by lazy {
        Trackers(androidx.work.impl.constraints.trackers.Trackers.getInstance(impl.applicationContext, impl.workTaskExecutor))
    }

    class WorkDatabase(private val database: androidx.work.impl.WorkDatabase) {
        fun workSpecDao(): WorkSpecDao = WorkSpecDao(database.workSpecDao())
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): WorkManagerImpl =
            WorkManagerImpl(androidx.work.impl.WorkManagerImpl.getInstance(context))
    }
}
