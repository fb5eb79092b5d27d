/*
 * Handles the result of one native ad load for a placement, keeping the slot, the manager's
 * per-placement map and the shared nativeAdsState map in step. A failure empties the slot and
 * schedules a retry through TaskRunnable2. A success destroys any previous ad. It then either
 * drops the new ad when the manager is disabled, or publishes its content and records its loader.
 */
package ads.applovin

import app.logging.GetItDoneLogger
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import ads.AdSlotContent

class NativeAdLoadListener(
    private val placement: String,
    private val manager: MaxMediation,
    private val slot: MaxMediation.NativeSlot,
    private val loader: MaxNativeAdLoader,
    private val context: Any?
) : MaxNativeAdListener() {
    override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
        GetItDoneLogger.LogFacade.debug("MaxAdsManager loadNative onNativeAdLoadFailed $placement err $error")
        slot.isLoading.set(false)
        slot.ad = null
        @Suppress("UNCHECKED_CAST")
        val slots = manager.nativeAdsState.value as HashMap<String, AdSlotContent>
        slots.remove(placement)
        // The map is changed in place, so the state's value is set again afterwards. The load path
        // does the same.
        manager.nativeAdsState.setValue(manager.nativeAdsState.value)
        // Attempts is pre-incremented and never reset here, so retries wait 5 s, then 10 s, then
        // 15 s for every later failure. With no mainHandler, no retry is scheduled.
        val next = ++slot.attempts
        manager.mainHandler?.postDelayed(
            TaskRunnable2(0, manager, placement, context),
            (5000L * minOf(next, 3))
        )
    }

    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd?) {
        GetItDoneLogger.LogFacade.debug("MaxAdsManager loadNative onNativeAdLoaded $placement , $ad , $view , ${ad?.javaClass} , ${ad?.nativeAd}")
        if (ad == null) return
        val map = manager.nativeAdsByPlacement
        val old = map[placement]
        // A previous ad is destroyed through its own loader only when its entry still has a loader
        // and this slot holds an ad.
        if (old != null && old.loader != null && slot.ad != null) {
            map[placement]!!.loader?.destroy(map[placement]!!.ad)
        }
        if (manager.disabled.get()) {
            manager.removeNativeAd(placement)
        } else {
            slot.ad = ad
            slot.isLoading.set(false)
            val state = manager.nativeAdsState
            // A rendered view is stored first. The d_2 case stores Unit. Otherwise the raw
            // nativeAd is stored.
            when {
                view != null -> {
                    @Suppress("UNCHECKED_CAST")
                    val slots = state.value as MutableMap<String, AdSlotContent>
                    slots[placement] = AdSlotContent(view)
                }
                ad is com.applovin.impl.mediation.a.d_2 -> {
                    @Suppress("UNCHECKED_CAST")
                    val slots = state.value as MutableMap<String, AdSlotContent>
                    ad.B()
                    slots[placement] = AdSlotContent(Unit)
                }
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    val slots = state.value as MutableMap<String, AdSlotContent>
                    slots[placement] = AdSlotContent(ad.nativeAd)
                }
            }
            state.setValue(state.value)
            // These writes use ?., so they take effect only when the placement already has an
            // entry in nativeAdsByPlacement.
            map[placement]?.loader = loader
            map[placement]?.ad = ad
        }
    }
}
