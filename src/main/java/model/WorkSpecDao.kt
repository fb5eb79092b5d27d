/*
 * Wraps WorkManager's own DAO and copies each stored spec into the app's WorkSpec. Only the id,
 * worker class name and five constraint values are carried over.
 */
package model

import work.Constraints
import work.WorkSpec

/** Reads WorkManager's stored work specs as the app's [WorkSpec]. */
class WorkSpecDao(private val dao: androidx.work.impl.model.WorkSpecDao) {

    fun getWorkSpec(id: String): WorkSpec? {
        // An id with no stored spec gives null instead of an empty spec.
        val stored = dao.getWorkSpec(id) ?: return null
        val constraints = stored.constraints
        return WorkSpec(stored.workerClassName).apply {
            this.id = stored.id
            this.constraints = Constraints(
                constraints.requiredNetworkType,
                constraints.requiresCharging(),
                constraints.requiresDeviceIdle(),
                constraints.requiresBatteryNotLow(),
                constraints.requiresStorageNotLow()
            )
        }
    }
}
