package workers

import work.Logger

/** Log tag of WorkManager's constraint tracking worker. */
object ConstraintTrackingLog {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
