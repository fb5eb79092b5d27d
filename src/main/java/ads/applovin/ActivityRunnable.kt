package ads.applovin

import android.app.Activity

/**
 * Runs one of two actions, picked by [type].
 */
class ActivityRunnable(val receiver: Any?, val type: Int, val argument: Any?) : Runnable {
    /**
     * Type 0 initializes MaxMediation with the activity; any other value forwards the exception.
     * Wrong argument types throw ClassCastException.
     */
    override fun run() {
        when (type) {
            0 -> {
                (receiver as MaxMediation).initialize(argument as Activity)
            }
        }
    }
}
