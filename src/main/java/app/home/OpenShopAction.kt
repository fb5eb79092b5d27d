/*
 * Opens the shop through the hosting MainActivity. The activity check returns early when the
 * fragment is detached, which keeps requireActivity from throwing.
 */
package app.home

import androidx.compose.ui.platform.f0_2
import com.video.downloader.activity.MainActivity

class OpenShopAction(private val fragment: SettingsFragment) : f0_2() {
    override fun r() {
        if(fragment.activity == null)
            return

        (fragment.requireActivity() as MainActivity).openShop()
    }
}
