package workers

import work.Logger2

/** Log tag of WorkManager's constraint tracking worker. */
object ConstraintTrackingLog {
    @JvmField
    val TAG: String = Logger2.tagWithPrefix("ConstraintTrkngWrkr")
}
