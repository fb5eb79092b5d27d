/*
 * Handles native ad load events for one cache key. On failure it clears the holder's loading flag
 * and ad and removes the key from the manager's live map. It then re-posts the map so observers
 * see the change, and schedules a DelayedTask retry through the manager's handler.
 */
package best.getitdone.ads.impl.admob

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import ads.state.ValueRef
import app.logging.AppLogger
import ads.mediation.DelayedTask

class AdmobNativeAdListener(
    val holder: ValueRef<AdmobManager.NativeAdHolder>,
    val manager: AdmobManager,
    val cacheKey: String,
    val payload: Any?
) : AdListener() {

  override fun onAdFailedToLoad(err: LoadAdError) {
    AppLogger.LogFacade.debug("AdmobNativeAd onAdFailedToLoad err $err")
    holder.required.isLoading.set(false)
    holder.required.nativeAd = null
    // The !! requires that the manager's live map is set before any load fails.
    manager.nativeAdsLive.value!!.remove(cacheKey)
    // Setting the same map instance again makes LiveData notify observers of the removal; setValue
    // must run on the main thread.
    manager.nativeAdsLive.setValue(manager.nativeAdsLive.value)
    holder.required.failCount += 1
    // Retry later; the delay grows with each failure, capped at three steps
    manager.handler?.postDelayed(
        DelayedTask(
            0,
            manager,
            cacheKey,
            payload
        ),
        5000L * minOf(holder.required.failCount, 3)
    )
  }

  override fun onAdLoaded() {
    AppLogger.LogFacade.debug("AdmobNativeAd onAdLoaded")
  }
}
