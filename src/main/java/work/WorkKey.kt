package work

/** A work item's id together with its generation (WorkManager's WorkGenerationalId). */
data class WorkKey(val workSpecId: String, val generation: Int)

/** The id and generation of a stored work item. */
class WorkRecord(val id: String, val generation: Int = 0)
