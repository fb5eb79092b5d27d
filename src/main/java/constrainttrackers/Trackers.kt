package constrainttrackers

/**
 * WorkManager's trackers under the names WorkConstraintsTracker reads: battery charging, battery not low,
 * storage not low, and the network state that the four network controllers share.
 */
class Trackers(trackers: androidx.work.impl.constraints.trackers.Trackers) {
    val batteryChargingTracker = ConstraintTracker(trackers.batteryChargingTracker)
    val batteryNotLowTracker = ConstraintTracker(trackers.batteryNotLowTracker)
    val storageNotLowTracker = ConstraintTracker(trackers.storageNotLowTracker)
    val networkStateTracker = ConstraintTracker(trackers.networkStateTracker)
}
