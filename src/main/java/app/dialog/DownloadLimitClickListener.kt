/*
 * Handles the main button of the limit dialog by trying ad formats in a fixed order: a ready
 * rewarded ad first, then a ready interstitial, otherwise no ad. Every branch dismisses the
 * dialog. Each branch ends in MainActivity.downloadMedia with the dialog's mediaInfo, reached
 * either through an ad callback that wraps a download action or by a direct call.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import best.getitdone.ads.AdsManager
import com.video.downloader.activity.MainActivity
import x3.InterstitialAdCallback
import x3.RewardedAdCallback

class DownloadLimitClickListener(private val rewardedAd: ReachLimitDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When MainActivity is not the host, the click does nothing and the dialog stays open.
        if (rewardedAd.activity is MainActivity) {
            val mainActivity = rewardedAd.requireActivity() as MainActivity
            when {
                AdsManager.manager.isRewardedAdReady() -> {
                    rewardedAd.dismiss()
                    val downloadAction = RewardedAdDownloadAction(mainActivity, rewardedAd)
                    // Readiness is checked again after dismissing; if the ad is no longer ready,
                    // the download runs at once without an ad.
                    if (AdsManager.manager.isRewardedAdReady()) {
                        AdsManager.manager.showRewardedAd(mainActivity, RewardedAdCallback(
                            downloadAction
                        ))
                    } else {
                        downloadAction.invoke()
                    }
                }
                AdsManager.manager.isInterstitialAdReady() -> {
                    rewardedAd.dismiss()
                    val downloadAction = InterstitialAdDownloadAction(mainActivity, rewardedAd)
                    if (AdsManager.manager.isInterstitialAdReady()) {
                        AdsManager.manager.showInterstitialAd(
                            mainActivity, InterstitialAdCallback(
                                downloadAction
                            )
                        )
                    } else {
                        downloadAction.invoke()
                    }
                }
                else -> {
                    rewardedAd.dismiss()
                    val params = Bundle()
                    params.putString("placement", "reach_daily_limit")

                    // Whatever this call throws, the download below still runs.
                    try {
                        oc.a_2.a().a.c(null, "no_rewarded_available", params, false)
                    } catch (e: Throwable) {
                        // analytics failures are ignored
                    }

                    // mediaInfo must be non-null here, or the !! throws.
                    mainActivity.downloadMedia(rewardedAd.mediaInfo!!, false)
                }
            }
        }
    }
}
