package app.debug

import android.content.SharedPreferences
import app.preference.PreferenceHelper

/**
 * Debug details of this install: the advertising id, and values noted while running (e.g. the
 * FCM token). The feedback mail carries them only from devices listed in [testDeviceIds].
 */
object DebugInfo {
    @JvmField
    var gaid: String? = null

    /** Devices (advertising ids) whose feedback mails carry the debug lines; none by default. */
    @JvmField
    val testDeviceIds: MutableSet<String> = HashSet()

    /** Noted values, one "key: value" line each in the feedback mail. */
    @JvmField
    val debugValues: MutableMap<String, String> = LinkedHashMap()

    /** The same map, under the name the FCM token callback writes to. */
    val values: MutableMap<String, String>
        get() = debugValues

    /** The app's settings file, where the advertising id is kept under "GAID". */
    val preferences: SharedPreferences
        get() = PreferenceHelper.preferences
}
