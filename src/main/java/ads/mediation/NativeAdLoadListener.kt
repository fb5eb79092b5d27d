package ads.mediation

import ads.AdSlotContent
import ads.state.ValueRef
import app.logging.AppLogger
import best.getitdone.ads.impl.admob.AdmobManager
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Keeps a loaded AdMob native ad in the placement's holder and publishes it in the manager's
 * placement map; paid events are reported under the placement.
 */
class NativeAdLoadListener(
    private val manager: AdmobManager,
    private val placement: String,
    private val holder: ValueRef<AdmobManager.NativeAdHolder>,
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        AppLogger.debug("AdmobNativeAd onNativeAdLoaded $placement")
        holder.required.isLoading.set(false)
        // A load that finishes after the manager was destroyed is dropped at once.
        if (manager.destroyed.get()) {
            nativeAd.destroy()
            return
        }
        holder.required.nativeAd?.destroy()
        holder.required.nativeAd = nativeAd
        holder.required.failCount = 0
        nativeAd.setOnPaidEventListener(PaidEventHandler(placement, nativeAd))
        val map = manager.nativeAdsLive.value ?: hashMapOf()
        map[placement] = AdSlotContent(nativeAd)
        manager.nativeAdsLive.setValue(map)
    }
}
