package solmetor

import work.Logger2

/**
 * Log tag shared by the tracker code, built with Logger2's prefix helper.
 */
object TrackerTag {
    @JvmField
    val TAG: String = Logger2.tagWithPrefix("WorkConstraintsTracker")
}
