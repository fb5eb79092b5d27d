/*
 * Zero-argument callback, passed to RewardedAdCallback, that downloads the limit dialog's
 * mediaInfo through MainActivity when invoked.
 */
package app.dialog

import com.video.downloader.activity.MainActivity
import kotlin.jvm.internal.Lambda

class RewardedAdDownloadAction(
    private val activity: MainActivity,
    private val rewardedAd: ReachLimitDialogFragment
) : Lambda<Unit>(0), () -> Unit{
    override fun invoke() {
        activity.downloadMedia(rewardedAd.mediaInfo!!, false)
    }
}
