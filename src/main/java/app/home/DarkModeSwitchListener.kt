/*
 * Handles the dark mode switch by saving the new state, then, only while the settings fragment has
 * a host activity, raising three flags and changing the night mode. The preference write happens
 * first, so the choice is saved even when the fragment is detached and the rest is skipped.
 */
package app.home

import android.content.Context
import androidx.compose.ui.platform.f0_2
import app.preference.PreferenceHelper
import app.theme.ThemeManager
import best.getitdone.ads.AdsManager
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity

class DarkModeSwitchListener(
    private val context: Context,
    private val fragment: SettingsFragment,
) : f0_2() {
    override fun q(index: Int, enabled: Boolean) {
        PreferenceHelper.getPreferences(context).edit().putBoolean("pref_dark_mode", enabled).apply()

        // Returning here skips the flags and the theme change, but the preference write above has
        // already been queued.
        val activity = fragment.activity ?: return
        AdsManager.externalActivityOpen.set(true)
        val application = VideoDownloaderApplication.instance
        application.pendingHomeAds.set(true)
        application.repository.pendingReload.set(true)

        // The cast throws if the host activity is not a MainActivity, and it runs before the night
        // mode call.
        activity as MainActivity
        // 2 turns night mode on, 1 turns it off
        if (enabled) {
            ThemeManager.setNightMode(2)
        } else {
            ThemeManager.setNightMode(1)
        }
    }
}
