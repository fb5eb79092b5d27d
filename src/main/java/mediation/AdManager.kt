package mediation

import ads.AdSlotContent
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.remoteconfig.RemoteConfigReader
import com.video.downloader.activity.MainActivity

typealias InitListener = () -> Unit
typealias ShownCallback = () -> Unit
typealias DismissedCallback = () -> Unit
typealias RewardedCallback = () -> Unit
typealias RewardedInterstitialCallback = () -> Unit

/**
 * Base of the ad network managers (AdmobManager, MaxMediation). Callers use the first name of each
 * group below; it leads to the AdMob manager's name and then to the MAX manager's name, so each
 * manager overrides the name it declares and the others reach it.
 */
abstract class AdManager {
    /** The main activity while it exists; set by AdsManager. */
    var currentActivity: Activity? = null

    var mCurrentActivity: Activity?
        get() = currentActivity
        set(value) {
            currentActivity = value
        }

    open fun initialize(listener: InitListener?) {}

    fun initialize(context: Context) = initialize(null as InitListener?)

    // Remote config

    fun getAdParams(): Map<String, Any> = getAdConfigs()

    open fun getAdConfigs(): Map<String, Any> = getParams()

    open fun getParams(): Map<String, Any> = emptyMap()

    fun onRemoteConfigChanged(success: Boolean, appRemoteConfig: RemoteConfigReader) =
        updateRemoteConfig(success, appRemoteConfig)

    open fun updateRemoteConfig(updated: Boolean, appRemoteConfig: RemoteConfigReader) =
        updateConfig(updated, appRemoteConfig)

    open fun updateConfig(cached: Boolean, appRemoteConfig: RemoteConfigReader) {}

    open fun isDenyRequestAds(): Boolean = false

    // Banner

    fun canShowBanner(): Boolean = isBannerEnabled()

    open fun isBannerEnabled(): Boolean = isEnabledBanner()

    open fun isEnabledBanner(): Boolean = false

    fun showBannerAd(context: Context, viewGroup: ViewGroup?, reload: Boolean) = loadBanner(context, viewGroup, reload)

    fun showBanner(context: Context, viewGroup: ViewGroup?, reload: Boolean) = loadBanner(context, viewGroup, reload)

    open fun loadBanner(context: Context, viewGroup: ViewGroup?, reload: Boolean) {}

    open fun destroyBanner() {}

    fun getBannerAdSize(context: Context): Int = getBannerHeight(context)

    open fun getBannerHeight(context: Context): Int = maxBannerHeight(context)

    open fun maxBannerHeight(context: Context): Int = 0

    /** Observes whether a banner is on screen. */
    @Suppress("UNCHECKED_CAST")
    fun observeAdState(owner: LifecycleOwner, observer: Observer<in Boolean>) =
        observeBannerVisible(owner, observer as Observer<Boolean>)

    open fun observeBannerVisible(owner: LifecycleOwner, observer: Observer<Boolean>) = observeBanner(owner, observer)

    open fun observeBanner(owner: LifecycleOwner, observer: Observer<Boolean>) {}

    fun onMainPaused() = pauseBanner()

    open fun pauseBanner() = pause()

    open fun pause() {}

    /** The main activity is in front: the banner runs again and an interstitial and a rewarded ad are loaded if none is held. */
    fun onMainResumed() {
        resumeBanner()
        currentActivity?.let {
            loadInterstitial(it)
            loadRewarded(it)
        }
    }

    open fun resumeBanner() = resume()

    open fun resume() {}

    // Native ads, one per placement, published as placement -> AdSlotContent

    @Suppress("UNCHECKED_CAST")
    fun observeConfig(owner: LifecycleOwner, observer: Observer<in HashMap<String, AdSlotContent>>) =
        observeNativeAds(owner, observer as Observer<HashMap<String, AdSlotContent>>)

    open fun observeNativeAds(owner: LifecycleOwner, observer: Observer<HashMap<String, AdSlotContent>>) {}

    /** Loads the native ad of [placement]; [placementData] is its NativeConfig. */
    fun showAd(context: Context, placementData: Any?, placement: String) = loadNative2(context, placementData, placement)

    fun loadAdForPlacement(context: Context, placementData: Any?, placement: String) =
        loadNative2(context, placementData, placement)

    open fun loadNative2(context: Context, placementData: Any?, placement: String) =
        loadNativeAds(context, placementData, placement)

    open fun loadNativeAds(activity: Context, config: Any?, placement: String) {}

    /** Drops the native ad of [placement], so the next load fetches a new one. */
    fun removeNativeAd(placement: String) = destroyNative(placement)

    open fun destroyNative(placement: String) = destroyNativeAds(placement)

    open fun destroyNativeAds(placement: String) {}

    open fun reloadNativeAds() = destroyNativeAdsAndCount()

    open fun destroyNativeAdsAndCount() {}

    // Interstitial

    fun isAdReady(): Boolean = isInterstitialReady()

    fun isInterstitialAdReady(): Boolean = isInterstitialReady()

    open fun isInterstitialReady(): Boolean = hasInterstitial()

    open fun hasInterstitial(): Boolean = false

    open fun loadInterstitial(activity: Activity) = loadInterstitialAd(activity)

    open fun loadInterstitialAd(activity: Activity) {}

    fun onInterstitialHidden(activity: Activity) = loadInterstitial(activity)

    fun loadAd(activity: Activity) = loadInterstitial(activity)

    open fun showInterstitialAd(
        activity: Activity,
        placement: String,
        onShowSuccess: (() -> Unit)?,
        onClose: (() -> Unit)?,
    ) = showInterstitial(activity, placement, onShowSuccess, onClose)

    /**
     * Shows the interstitial for the daily-limit dialog; [onEnd] runs once when it ends. The
     * managers call their show callback on dismissal and their close callback when nothing shows,
     * so it is passed as both.
     */
    fun showInterstitialAd(activity: Activity, onEnd: (() -> Unit)?) =
        showInterstitialAd(activity, "reach_daily_limit", onEnd, onEnd)

    open fun showInterstitial(
        activity: Activity,
        placement: String,
        showAdCallback: (() -> Unit)?,
        closedAdCallback: (() -> Unit)?,
    ) {
        closedAdCallback?.invoke()
    }

    fun clearPending() = resetInterstitial()

    open fun resetInterstitial() = clearInterstitialAd()

    open fun clearInterstitialAd() {}

    // Timings and counts from the configs

    fun getSessionThreshold(): Int = getMinAppOpen()

    open fun getMinAppOpen(): Int = getAppOpenShowCount()

    open fun getAppOpenShowCount(): Int = 0

    fun getInterstitialInterval(): Long = getInterstitialShowInterval()

    open fun getInterstitialShowInterval(): Long = intervalShowWithInterstitialMinTimeCache()

    open fun intervalShowWithInterstitialMinTimeCache(): Long = 15000L

    fun getAdCooldown(): Long = getAppOpenShowInterval()

    open fun getAppOpenShowInterval(): Long = intervalShowWithAppOpen()

    open fun intervalShowWithAppOpen(): Long = 10000L

    fun getPlacementLimit(key: String): Int = getMinCount(key)

    open fun getMinCount(key: String): Int = getMinInterOrAppOpenShowBanner(key)

    open fun getMinInterOrAppOpenShowBanner(key: String): Int = 0

    open fun getMinAppOpenCount(): Int = minAppOpenShowBanner()

    open fun minAppOpenShowBanner(): Int = 0

    open fun getInterstitialShowIntervalWithInterstitial(): Long = intervalShowWithInterstitial()

    open fun intervalShowWithInterstitial(): Long = 30000L

    open fun getDiffAppEnter(): Int = diffAppEnter()

    open fun diffAppEnter(): Int = 2

    open fun getDiffShowTime(): Long = diffAppOpenShow()

    open fun diffAppOpenShow(): Long = 30000L

    // App open

    open fun loadAppOpen(context: Context) {}

    open fun isAppOpenReady(): Boolean = isAvailableAppOpen()

    open fun isAvailableAppOpen(): Boolean = false

    fun showAppOpen(activity: Activity) = showAppOpen(activity, null, null)

    open fun showAppOpen(activity: Activity, onShown: ShownCallback?, onDismissed: DismissedCallback?) {}

    // Rewarded and rewarded interstitial

    fun isRewardedAdReady(): Boolean = isRewardedReady()

    fun isRewardedLoaded(): Boolean = isRewardedReady()

    open fun isRewardedReady(): Boolean = isAvailableRewarded()

    open fun isAvailableRewarded(): Boolean = false

    fun isRewardedInterstitialLoaded(): Boolean = isRewardedInterstitialReady()

    open fun isRewardedInterstitialReady(): Boolean = false

    open fun loadRewarded(activity: Activity) = loadRewardedAd(activity)

    open fun loadRewardedAd(activity: Activity) {}

    open fun loadRewardedInterstitial(activity: Activity) = loadRewardedInterstitialAd(activity)

    open fun loadRewardedInterstitialAd(activity: Activity) {}

    fun showRewarded(activity: Activity) {
        if (activity is MainActivity) showRewardedAd(activity, null)
    }

    open fun showRewardedAd(activity: MainActivity, onReward: (() -> Unit)?) = showRewarded(activity, onReward)

    open fun showRewarded(activity: MainActivity, callback: RewardedCallback?) {}

    open fun showRewardedInterstitialAd(activity: MainActivity, callback: (() -> Unit)?) =
        showRewardedInterstitial(activity, callback)

    open fun showRewardedInterstitial(activity: MainActivity, callback: RewardedInterstitialCallback?) {}

    // Main activity destroyed: its banner, interstitial and native ads go with it

    fun onMainDestroyed() = destroyBanner()

    fun destroy() = reloadNativeAds()
}
