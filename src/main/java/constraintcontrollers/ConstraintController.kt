package constraintcontrollers

import constrainttrackers.ConstraintTracker
import work.WorkSpec

/**
 * WorkManager's ConstraintController (the app's copy): the specs that need one constraint, and the
 * last value its tracker reported. [listener] hears whether that value lets the specs run.
 */
abstract class ConstraintController<T>(val tracker: ConstraintTracker<T>) :
    androidx.work.impl.constraints.ConstraintListener<T> {

    interface ConstraintListener {
        fun onConstraintsMet(workSpecs: ArrayList<WorkSpec>)

        fun onConstraintsNotMet(workSpecs: ArrayList<WorkSpec>)
    }

    val matchingWorkSpecs = ArrayList<WorkSpec>()
    var currentValue: T? = null
    var listener: ConstraintListener? = null

    val specIds: List<String>
        get() = matchingWorkSpecs.map { it.id }

    abstract fun hasConstraint(workSpec: WorkSpec): Boolean

    /** Whether the tracker's [value] keeps the constraint from being met. */
    abstract fun isConstrained(value: Any): Boolean

    fun replaceWorkSpecs(workSpecs: Iterable<WorkSpec>) {
        matchingWorkSpecs.clear()
        workSpecs.filterTo(matchingWorkSpecs) { hasConstraint(it) }
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeController(this)
        } else {
            tracker.addController(this)
        }
        updateListener(listener, currentValue)
    }

    fun updateListener(listener: ConstraintListener?, value: Any?) {
        if (matchingWorkSpecs.isEmpty() || listener == null) return
        if (value == null || isConstrained(value)) {
            listener.onConstraintsNotMet(ArrayList(matchingWorkSpecs))
        } else {
            listener.onConstraintsMet(ArrayList(matchingWorkSpecs))
        }
    }

    override fun onConstraintChanged(newValue: T?) {
        currentValue = newValue
        updateListener(listener, newValue)
    }
}
