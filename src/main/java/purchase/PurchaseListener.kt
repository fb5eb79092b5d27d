package purchase

import androidx.lifecycle.Observer
import best.getitdone.ads.AdsManager
import com.video.downloader.activity.MainActivity
import iap.IAPManager
import iap.PurchaseRecord

/**
 * Follows the purchases billing reports: a premium user gets no ads, and the download that opened
 * the shop goes ahead once the purchase is in.
 */
class PurchaseListener(private val manager: IAPManager, private val activity: MainActivity) :
    Observer<ArrayList<PurchaseRecord>> {

    override fun onChanged(value: ArrayList<PurchaseRecord>?) {
        val premium = manager.isAdsEnabled()
        AdsManager.adsDisabled.set(premium)
        if (premium) {
            val mediaInfo = activity.pendingMediaInfo ?: return
            activity.pendingMediaInfo = null
            activity.downloadMedia(mediaInfo, false)
        }
    }
}
