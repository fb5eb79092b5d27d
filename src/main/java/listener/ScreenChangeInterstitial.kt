package listener

import best.getitdone.ads.AdsManager
import com.video.downloader.activity.MainActivity

/**
 * Posted by MainActivity.showFragment (kind 3) when a screen change may show an interstitial:
 * shows it, then runs [callback] (which shows the screen).
 */
class ScreenChangeInterstitial(
    private val activity: MainActivity,
    private val kind: Int,
    private val callback: () -> Unit,
) : Runnable {
    override fun run() {
        AdsManager.showInterstitial(activity, "second_screen", callback)
    }
}
