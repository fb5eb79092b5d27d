/*
 * Stores the switch's enabled state under the pref_noti5_download_failed key; the index argument
 * does not affect what is saved, and apply writes to disk asynchronously.
 */
package app.home

import android.content.Context
import androidx.compose.ui.platform.f0_2
import app.preference.PreferenceHelper

class DownloadFailedSwitchListener(private val context: Context) : f0_2() {
    override fun q(index: Int, enabled: Boolean) {
        PreferenceHelper.getPreferences(context).edit().putBoolean("pref_noti5_download_failed", enabled).apply()
    }
}
