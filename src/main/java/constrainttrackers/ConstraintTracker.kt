package constrainttrackers

import androidx.work.impl.constraints.ConstraintListener

/**
 * WorkManager's ConstraintTracker as the app's constraint controllers use it: it hands each value
 * of the served tracker it wraps to the controllers added to it.
 */
class ConstraintTracker<T>(private val source: androidx.work.impl.constraints.trackers.ConstraintTracker<T>) {

    fun addController(controller: ConstraintListener<T>) {
        source.addListener(controller)
    }

    @Suppress("UNCHECKED_CAST")
    fun removeController(controller: Any) {
        source.removeListener(controller as ConstraintListener<T>)
    }
}
