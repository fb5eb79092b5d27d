package solmetor

import work.Logger

/**
 * Log tag shared by the tracker code, built with Logger's prefix helper.
 */
object TrackerTag {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}
