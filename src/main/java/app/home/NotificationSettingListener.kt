/*
 * Saves the checked state to pref_noti5_download and passes the opposite value as a payload to the
 * two rows below the toggled one.
 */
package app.home

import android.content.Context
import androidx.compose.ui.platform.f0_2
import app.ui.list.SettingsAdapter
import app.preference.PreferenceHelper.prefs

class NotificationSettingListener(
    private val context: Context,
    private val notificationSettings: SettingsAdapter
) : f0_2() {

    override fun q(position: Int, isChecked: Boolean) {
        prefs(context).edit().putBoolean("pref_noti5_download", isChecked)
            .apply()
        // Example: toggling on at position 3 notifies rows 4 and 5 with payload false.
        notificationSettings.notifyItemChanged(position + 1, !isChecked)
        notificationSettings.notifyItemChanged(position + 2, !isChecked)
    }
}
