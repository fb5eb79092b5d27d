/*
 * Builds seven constraint controllers over the given trackers and listens to them all.
 * replaceWorkSpecs loads specs into every controller and attaches this object, after which
 * onConstraintsMet forwards only specs no controller blocks, while onConstraintsNotMet forwards
 * its list unchanged. Every public method holds one lock.
 */
package solmetor

import constraintcontrollers.NetworkUnmeteredController
import constraintcontrollers.ConstraintController
import constraintcontrollers.BatteryChargingController
import constraintcontrollers.NetworkNotRoamingController
import constraintcontrollers.BatteryNotLowController
import constraintcontrollers.NetworkMeteredController
import constraintcontrollers.StorageNotLowController
import constraintcontrollers.NetworkConnectedController
import constrainttrackers.Trackers
import work.Logger
import solmetor.TrackerTag.TAG
import work.WorkSpec

class WorkConstraintsTracker(
    trackers: Trackers,
    private val listener: ConstraintController.ConstraintListener?,
) : ConstraintController.ConstraintListener {

    /**
     * Array order sets the order in which isUnconstrained checks controllers, so the first
     * blocking controller in this order is the one logged.
     */
    private val controllers: Array<ConstraintController<*>>
    private val lock = Any()

    init {
        // The four network controllers share this one tracker.
        val constraintsTracker = trackers.networkStateTracker
        controllers = arrayOf(
            BatteryChargingController(trackers.batteryChargingTracker),
            BatteryNotLowController(trackers.batteryNotLowTracker),
            StorageNotLowController(trackers.storageNotLowTracker),
            NetworkConnectedController(constraintsTracker),
            NetworkUnmeteredController(constraintsTracker),
            NetworkNotRoamingController(constraintsTracker),
            NetworkMeteredController(constraintsTracker)
        )
    }

    override fun onConstraintsMet(workSpecs: ArrayList<WorkSpec>) {
        synchronized(lock) {
            val list = ArrayList<WorkSpec>()
            for (workSpec in workSpecs) {
                // Given specs A and B with B blocked by storage, only A is logged and forwarded.
                // The listener runs even when the list is empty.
                if (isUnconstrained(workSpec.id)) {
                    list.add(workSpec)
                }
            }
            for (workSpec in list) {
                Logger.get().debug(TAG, "Constraints met for $workSpec")
            }
            listener?.onConstraintsMet(list)
        }
    }

    override fun onConstraintsNotMet(workSpecs: ArrayList<WorkSpec>) {
        synchronized(lock) {
            listener?.onConstraintsNotMet(workSpecs)
        }
    }

    fun isUnconstrained(workSpecId: String): Boolean {
        synchronized(lock) {
            var controller: ConstraintController<*>? = null
            for (matcher in controllers) {
                val value = matcher.currentValue
                // A controller blocks only when it has a non-null current value, reports that
                // value as constrained, and lists this id among its spec ids.
                if (value != null && matcher.isConstrained(value) && matcher.specIds.contains(workSpecId)) {
                    controller = matcher
                    break
                }
            }
            if (controller != null) {
                Logger.get().debug(
                    TAG,
                    "Work " + workSpecId + " constrained by " + controller.javaClass.simpleName
                )
            }
            return controller == null
        }
    }

    fun replaceWorkSpecs(workSpecs: Iterable<WorkSpec>) {
        synchronized(lock) {
            // The first pass detaches every listening controller and notifies it with null, so
            // none reports to this tracker while specs are swapped. The last pass reattaches this
            // object and notifies it with the current value, and because every listener was
            // cleared, all controllers are reattached.
            for (matcher in controllers) {
                if (matcher.listener != null) {
                    matcher.listener = null
                    matcher.updateListener(null, matcher.currentValue)
                }
            }
            for (matcher in controllers) {
                matcher.replaceWorkSpecs(workSpecs)
            }
            for (matcher in controllers) {
                if (matcher.listener !== this) {
                    matcher.listener = this
                    matcher.updateListener(this, matcher.currentValue)
                }
            }
        }
    }

    fun reset() {
        synchronized(lock) {
            for (matcher in controllers) {
                // Only controllers holding specs are cleared and removed from their tracker, and
                // their listener field stays set.
                if (matcher.matchingWorkSpecs.isNotEmpty()) {
                    matcher.matchingWorkSpecs.clear()
                    matcher.tracker.removeController(matcher)
                }
            }
        }
    }
}
