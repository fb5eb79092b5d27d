/*
 * While the fragment is attached, opens language selection in MainActivity with the flags true and
 * false. The null check keeps requireActivity from throwing.
 */
package app.home

import com.video.downloader.activity.MainActivity
import androidx.compose.ui.platform.f0_2

class OpenLanguageAction(private val fragment: SettingsFragment) : f0_2() {
    override fun r() {
        if(fragment.activity == null)
            return

        (fragment.requireActivity() as MainActivity).openSelectLanguage(true, false)
    }
}
