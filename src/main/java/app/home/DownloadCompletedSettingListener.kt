/*
 * Stores the checked flag passed to q under the boolean preference pref_noti5_download_completed;
 * the position argument is not used.
 */
package app.home

import android.content.Context
import androidx.compose.ui.platform.f0_2
import app.preference.PreferenceHelper.prefs

class DownloadCompletedSettingListener(private val context: Context) : f0_2() {

    override fun q(position: Int, isChecked: Boolean) {
        prefs(context).edit().putBoolean("pref_noti5_download_completed", isChecked).apply()
    }
}
