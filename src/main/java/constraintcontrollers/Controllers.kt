/*
 * Gives each WorkManager constraint its controller. hasConstraint picks out the work specs that
 * ask for that constraint. isConstrained turns the tracker's latest value into a verdict, which
 * the base class passes to its listener. Battery and storage controllers read a Boolean and are
 * blocked when it is false, while network controllers read a NetworkState. The base class reports
 * a null value as not met without calling these checks, and a value of the wrong type makes the
 * cast throw ClassCastException.
 */
package constraintcontrollers

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import constrainttrackers.ConstraintTracker
import work.WorkSpec

/** WorkManager's battery charging controller. */
class BatteryChargingController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiresCharging

    override fun isConstrained(value: Any) = !(value as Boolean)
}

/** WorkManager's battery not low controller. */
class BatteryNotLowController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiresBatteryNotLow

    override fun isConstrained(value: Any) = !(value as Boolean)
}

/** WorkManager's storage not low controller. */
class StorageNotLowController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiresStorageNotLow

    override fun isConstrained(value: Any) = !(value as Boolean)
}

/** WorkManager's network connected controller; from API 26 the network must also be validated. */
class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED

    override fun isConstrained(value: Any): Boolean {
        val state = value as NetworkState
        // On API 30 a connected but unvalidated network still blocks the specs; on API 23 a
        // connection alone is enough.
        return if (Build.VERSION.SDK_INT >= 26) !state.isConnected || !state.isValidated else !state.isConnected
    }
}

/** WorkManager's network unmetered controller. */
class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiredNetworkType == NetworkType.UNMETERED

    override fun isConstrained(value: Any): Boolean {
        val state = value as NetworkState
        // A connected but metered network blocks, as does any disconnected state; only a
        // connected, unmetered network lets the specs run.
        return !state.isConnected || state.isMetered
    }
}

/** WorkManager's network not roaming controller; before API 24 only the connection counts. */
class NetworkNotRoamingController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING

    override fun isConstrained(value: Any): Boolean {
        val state = value as NetworkState
        // On API 23 a connected network passes even while roaming, because isNotRoaming is read
        // only from API 24.
        return if (Build.VERSION.SDK_INT < 24) !state.isConnected else !state.isConnected || !state.isNotRoaming
    }
}

/** WorkManager's network metered controller; before API 26 only the connection counts. */
class NetworkMeteredController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiredNetworkType == NetworkType.METERED

    override fun isConstrained(value: Any): Boolean {
        val state = value as NetworkState
        // From API 26 a connected but unmetered network blocks the specs; before that, any
        // connection passes.
        return if (Build.VERSION.SDK_INT < 26) !state.isConnected else !state.isConnected || !state.isMetered
    }
}
