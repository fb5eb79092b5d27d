package constrainttrackers

/**
 * WorkManager's trackers under the names WorkConstraintsTracker reads: battery charging, battery not low,
 * storage not low, and the network state that the four network controllers share.
 */
class Trackers(trackers: androidx.work.impl.constraints.trackers.Trackers) {
    val downloadPartTracker = ConstraintTracker(trackers.batteryChargingTracker)
    val networkTracker = ConstraintTracker(trackers.batteryNotLowTracker)
    val taskRegistryTracker = ConstraintTracker(trackers.storageNotLowTracker)
    val constraintsTracker = ConstraintTracker(trackers.networkStateTracker)
}
