/*
 * Runs ad loading and display for banner, native, interstitial, app-open and rewarded formats on
 * the AppLovin MAX SDK. Each format reads its settings from a LinkedHashMap that starts from
 * AdConfigs defaults, and updateConfig can replace that map with remote JSON. Keys such as "id",
 * "enable" and "size" and the timing values are read from whichever source was applied last.
 * Banner, native, interstitial and rewarded loads re-post themselves every second until the SDK
 * init callback sets initialized; banner, interstitial, app-open and rewarded failures retry after
 * 5, 10, then 15 seconds. Loaded ads sit in fields that the show methods use, and banner loading
 * and native content per placement are published through LiveData.
 */
package ads.applovin

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.f0_2
import androidx.fragment.app.x_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.video.downloader.activity.MainActivity
import adcontainer.MainActivityAd
import mediation.AdManager
import mediation.getString
import ads.AdRevenue
import ads.AdSlotContent
import ads.NativeConfig
import ads.AdConfigs
import ads.InterstitialLoadListener
import ads.RewardedLoadListener
import logging.AdsLogger
import app.remoteconfig.RemoteConfigReader
import analytics.AnalyticsEvents
import util.JsonUtils
import ads.state.RewardState as FlagRef
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * application is used to get the SDK instance and as the context for app-open retries; configs is
 * read only in init, to seed the maps for each format.
 */
class MaxMediation(val application: Application, configs: AdConfigs) : AdManager() {

    /**
     * Only the SDK init callback in initialize sets this; until then the load methods defer
     * themselves on mainHandler.
     */
    val initialized = AtomicBoolean(false)
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * When true, loads return early, a banner that finishes loading is torn down, and
     * showInterstitialAd calls onClose at once.
     */
    val disabled = AtomicBoolean(false)
    private var bannerHolder: MaxBannerAdWrapper? = null
    /**
     * Blocks a second banner request while one is in flight; the banner load callbacks and
     * destroyBanner clear it.
     */
    private var bannerLoading = AtomicBoolean(false)
    private val interstitialLoading = AtomicBoolean(false)
    var interstitialAd: MaxInterstitialAdWrapper? = null
    private var appOpenAd: MaxAppOpenAd? = null
    /**
     * Published to observeBanner callers; the l callback sets it true, and a failed load, the k
     * callback, destroyBanner and initialize set it false.
     */
    private val bannerLoadingState: MutableLiveData<Boolean> = MutableLiveData(java.lang.Boolean.FALSE)
    var rewardedAd: MaxRewardedAdWrapper? = null
    private var rewardedLoading = AtomicBoolean(false)
    /**
     * Must be true together with a non-null rewardedAd for isAvailableRewarded; while it is true,
     * loadRewardedAd does nothing.
     */
    var rewardedLoaded = AtomicBoolean(false)

    // key = placement
    // NativeSlot: theo placement
    class NativeSlot(val isLoading: AtomicBoolean) {
        var loader: MaxNativeAdLoader? = null
        var ad: MaxAd? = null
        var attempts: Int = 0
    }

    /**
     * Insertion order is kept, so destroyNativeAdsAndCount visits placements in the order they
     * were first requested.
     */
    val nativeAdsByPlacement = LinkedHashMap<String, NativeSlot>()
    /**
     * destroyNativeAds changes this same HashMap in place and then sets it again, so that
     * observers are told.
     */
    val nativeAdsState = MutableLiveData<HashMap<String, AdSlotContent>>(HashMap())

    companion object {
        @JvmStatic
        fun reportAdRevenue(ad: MaxAd, placement: String, revenue: Double, precision: String, network: String) {
            AdsLogger.logDebug("MaxMediation reportAdRevenue ${ad.format} , $placement, $revenue, $precision, $network")
            AnalyticsEvents.logAdRevenue(AdRevenueReporter.reportAdRevenue(ad, placement, revenue, precision, network))
        }
    }

    // Retry state
    private var bannerRetryCount = 0

    private val bannerConfig : LinkedHashMap<String, Any> = LinkedHashMap()
    private val nativeConfig : LinkedHashMap<String, Any> = LinkedHashMap()
    private val interstitialConfig : LinkedHashMap<String, Any> = LinkedHashMap()
    private var interstitialRetryCount = 0
    /**
     * Set when an app-open ad loads; isAvailableAppOpen measures how fresh the ad is from this
     * time.
     */
    private var appOpenLoadTime: Long = 0L
    private val appOpenConfig : LinkedHashMap<String, Any> = LinkedHashMap()
    private var appOpenRetryCount = 0
    /**
     * While true, showAppOpen does nothing, so a second app-open ad cannot be shown over one
     * already displayed.
     */
    private var appOpenShowing: Boolean = false
    /**
     * One-shot callbacks: showAppOpen stores them, and the app-open listener calls each one once
     * and then sets it to null.
     */
    private var onAppOpenShown: (() -> Unit)? = null
    private var onAppOpenHidden: (() -> Unit)? = null
    private val rewardedConfig : LinkedHashMap<String, Any> = LinkedHashMap()
    private val rewardedInterConfig : LinkedHashMap<String, Any> = LinkedHashMap()
    private var rewardedRetryCount = 0
    /**
     * showRewardedAd sets this to the caller's onReward, and initialize clears it.
     */
    var rewardCallback: (() -> Unit)? = null

    /**
     * Defaults are copied in here; updateConfig may later replace each map as a whole.
     */
    init {
        bannerConfig.putAll(configs.bannerConfigDefault)
        nativeConfig.putAll(configs.nativeConfigDefault)
        interstitialConfig.putAll(configs.interstitialConfigDefault)
        appOpenConfig.putAll(configs.appOpenConfigDefault)
        rewardedConfig.putAll(configs.rewardedConfigDefault)
        rewardedInterConfig.putAll(configs.rewardedInterConfigDefault)
    }

    /**
     * Resets native attempts, the interstitial and rewarded flags and the retry counters before
     * the SDK starts, so later loads begin from zero. Loads called before the SDK callback keep
     * re-posting until initialized turns true.
     */
    override fun initialize(callback: (() -> Unit)?) {
        for (entry in nativeAdsByPlacement) {
            entry.value.attempts = 0
        }
        interstitialLoading.set(false)
        interstitialRetryCount = 0
        appOpenRetryCount = 0
        rewardedLoaded.set(false)
        rewardedLoading.set(false)
        rewardedRetryCount = 0
        rewardCallback = null

        bannerLoadingState.setValue(false)
        // The mediation provider is set on the instance before initializeSdk is called.
        AppLovinSdk.getInstance(application).mediationProvider = "max"
        AppLovinSdk.initializeSdk(application) {
            initialized.set(true)
            callback?.invoke()
        }
    }

    /**
     * Each remote key replaces its map only when the JSON is non-empty and parses to a map with a
     * non-null "id". An empty string keeps the current map. JSON such as {"enable":false} with no
     * id is ignored, so the previous values stay.
     */
    override fun updateConfig(cached: Boolean, appRemoteConfig: RemoteConfigReader) {
        val bannerJson = appRemoteConfig.getString("max_banner_ads")
        val nativeJson = appRemoteConfig.getString("max_native_ads")
        val interJson = appRemoteConfig.getString("max_interstitial_ads")
        val appOpenJson = appRemoteConfig.getString("max_app_open_ads")
        val rewardJson = appRemoteConfig.getString("max_rewarded_ads")
        val rewardedInterJson = appRemoteConfig.getString("max_rewarded_inters_ads")

        if (bannerJson.isNotEmpty()) {
            val config = JsonUtils.parseMap(bannerJson)!!
            if (config["id"] != null) {
                // The map is cleared before the copy, so default keys missing from the new JSON do
                // not stay behind.
                bannerConfig.clear()
                for (key in config.keys) {
                    bannerConfig[key] = config[key]!!
                }
            }
        }
        if (interJson.isNotEmpty()) {
            val config = JsonUtils.parseMap(interJson)!!
            if (config["id"] != null) {
                interstitialConfig.clear()
                for (key in config.keys) {
                    interstitialConfig[key] = config[key]!!
                }
            }
        }

        if (nativeJson.isNotEmpty()) {
            val config = JsonUtils.parseMap(nativeJson)!!
            if (config["id"] != null) {
                nativeConfig.clear()
                for (key in config.keys) {
                    nativeConfig[key] = config[key]!!
                }
            }
        }
        if (appOpenJson.isNotEmpty()) {
            val config = JsonUtils.parseMap(appOpenJson)!!
            if (config["id"] != null) {
                appOpenConfig.clear()
                for (key in config.keys) {
                    appOpenConfig[key] = config[key]!!
                }
            }
        }
        if (rewardJson.isNotEmpty()) {
            val config = JsonUtils.parseMap(rewardJson)!!
            if (config["id"] != null) {
                rewardedConfig.clear()
                for (key in config.keys) {
                    rewardedConfig[key] = config[key]!!
                }
            }
        }
        if (rewardedInterJson.isNotEmpty()) {
            val config = JsonUtils.parseMap(rewardedInterJson)!!
            if (config["id"] != null) {
                rewardedInterConfig.clear()
                for (key in config.keys) {
                    rewardedInterConfig[key] = config[key]!!
                }
            }
        }
    }

    override fun isDenyRequestAds(): Boolean {
        return false
    }

    /**
     * Turns the current maps back into JSON under the same keys that updateConfig reads, so the
     * result shows whichever values were applied last.
     */
    override fun getParams(): Map<String, Any> {
        return mapOf(
           "max_banner_ads" to JsonUtils.toJson(bannerConfig),
           "max_native_ads" to JsonUtils.toJson(nativeConfig),
           "max_interstitial_ads" to JsonUtils.toJson(interstitialConfig),
           "max_app_open_ads" to JsonUtils.toJson(appOpenConfig),
           "max_rewarded_ads" to JsonUtils.toJson(rewardedConfig),
           "max_rewarded_inters_ads" to JsonUtils.toJson(rewardedInterConfig),
        )
    }

    /**
     * Converts the loaded banner format's height from dp to pixels; returns 0 when there is no
     * banner or its view has no format.
     */
    override fun maxBannerHeight(context: Context): Int {
        val adFormat = bannerHolder?.adView?.adFormat
        return if (adFormat != null) AppLovinSdkUtils.dpToPx(context, bannerHolder?.adView?.adFormat?.size?.height?:0) else 0
    }

    override fun minAppOpenShowBanner(): Int {
        return getMinInterOrAppOpenShowBanner("app_open")
    }

    /**
     * Looks up "min_" + key in interstitialConfig; for example, minAppOpenShowBanner reads
     * "min_app_open" from there, and any value that is not numeric gives 0.
     */
    override fun getMinInterOrAppOpenShowBanner(key: String): Int {
        val k = "min_$key"
        val value = interstitialConfig[k]
        return (if (value is Number) value.toInt() else 0)
    }

    /**
     * The interval to keep from an interstitial is read from the app-open map, and
     * intervalShowWithAppOpen reads the interstitial map. Both are in milliseconds; this one
     * defaults to 30 000 when the key is missing or not numeric.
     */
    override fun intervalShowWithInterstitial(): Long {
        val value = appOpenConfig["interval_show_with_interstitial"]
        return (if (value is Number) value.toLong() else  30 * 1000).toLong()
    }

    override fun intervalShowWithAppOpen(): Long {
        val value = interstitialConfig["interval_show_with_app_open"]
        return (if (value is Number) value.toLong() else  10 * 1000).toLong()
    }

    override fun diffAppEnter(): Int {
        val value = appOpenConfig["diff_app_enter"]
        return (if (value is Number) value.toInt() else  2)
    }

    override fun diffAppOpenShow(): Long {
        val value = appOpenConfig["diff_show_time"]
        return (if (value is Number) value.toLong() else  30 * 1000).toLong()
    }

    override fun intervalShowWithInterstitialMinTimeCache(): Long {
        val value = interstitialConfig["interval_show"]
        return (if (value is Number) value.toLong() else  15 * 1000).toLong()
    }

    /**
     * Reads "min_app_open" from appOpenConfig, while minAppOpenShowBanner reads the same key name
     * from interstitialConfig.
     */
    override fun getAppOpenShowCount(): Int {
        val value = appOpenConfig["min_app_open"]
        return (if (value is Number) value.toInt() else  0)
    }

    /**
     * Only a real Boolean true turns banners on; a string such as "true" gives false.
     */
    override fun isEnabledBanner(): Boolean {
        val value = bannerConfig["enable"]
        return (if (value is Boolean) value else  false)
    }

    /**
     * Flow: return if disabled, defer until initialized, return if a request is in flight, tear
     * down any old banner unless a loaded one may be kept, then build a new wrapper, start its
     * load and attach its view to parent.
     */
    override fun loadBanner(activity: Context, parent: ViewGroup?, force: Boolean) {
        if (disabled.get()) return
        if (!initialized.get()) {
            // The deferred call passes force = false, so a forced request made before init is not
            // forced when it runs again.
            mainHandler.postDelayed(
                kotlinx.coroutines.Runnable {
                    loadBanner(activity, parent, false)
                }, 1000L)
            return
        }
        
        // Nếu đang load rồi thì không load lại
        if (bannerLoading.get()) return
        
        // force tears down the current banner first. Otherwise an already loaded banner is kept,
        // and one that failed is torn down.
        if (force) {
            destroyBanner()
        } else {
            if (bannerHolder?.isLoaded?.get() == true) return
            destroyBanner()
        }
        // Set before the wrapper is built, so any call that comes in while this one is running
        // returns at the in-flight check.
        bannerLoading.set(true)

        MaxBannerAdWrapper(
            context = activity,
            adUnitId = bannerConfig["id"] as String,
            size = bannerConfig["size"] as String? ?: "adaptive_banner"
        ).also { wrapper ->
            wrapper.listener = object : f0_2() {
                override fun l(ad: x_2) { bannerLoadingState.setValue(true) }
                override fun m(ad: x_2) {
                    AdsLogger.logDebug("MaxBanner onAdLoaded")
                    // If the manager was disabled while the request was in flight, the banner is
                    // torn down as soon as this callback runs.
                    if (disabled.get()) destroyBanner()
                    bannerLoading.set(false)
                }

                override fun h(ad: x_2, errorMsg: String) {
                    AdsLogger.logDebug("MaxBanner onAdLoadFailed $errorMsg")
                    bannerLoading.set(false)
                    // The counter goes up before the delay is worked out: the first failure waits
                    // 5000 ms, the second 10 000 ms, and the third and any later one 15 000 ms.
                    val delayMs = kotlin.math.min(++bannerRetryCount, 3) * 5000L
                    mainHandler?.postDelayed(
                        kotlinx.coroutines.Runnable {
                            // The retry loads into the same parent, in place of the failed view.
                            loadBanner(activity, parent, false)
                        }, delayMs)

                    bannerLoadingState.setValue(false)
                }

                override fun k(ad: x_2) { bannerLoadingState.setValue(false) }
                override fun o(ad: x_2, adRevenue: AdRevenue) = AnalyticsEvents.logAdRevenue(adRevenue)
            }
            // The holder is stored before loadAd, so destroyBanner and the callbacks can reach
            // this wrapper while it loads.
            bannerHolder = wrapper
            wrapper.isLoading.set(true)
            wrapper.isLoaded.set(false)
            wrapper.adView?.loadAd()
            // The view is added only when currentActivity is non-null and parent is given;
            // otherwise the load still runs but nothing is attached.
            if (currentActivity != null) {
                bannerHolder?.adView?.let { parent?.addView(it) }
            }
        }
    }


    /**
     * Takes the view out of its parent before destroying it, clears bannerLoading so the next
     * loadBanner is not blocked, and publishes false.
     */
    override fun destroyBanner() {
        bannerLoading.set(false)
        bannerHolder?.let { wrapper ->
            wrapper.adView?.let { adView ->
                val p = adView.parent as ViewGroup?
                p?.removeView(adView)
            }
            wrapper.adView?.destroy()
        }
        bannerHolder = null
        bannerLoadingState.setValue(false)
    }

    override fun observeBanner(owner: LifecycleOwner, observer: Observer<Boolean>) {
        bannerLoadingState.observe(owner, observer)
    }

    override fun observeNativeAds(owner: LifecycleOwner, observer: Observer<HashMap<String, AdSlotContent>>) {
        nativeAdsState.observe(owner, observer)
    }

    /**
     * A placement that already holds an ad, or has a load in flight, is skipped; otherwise one
     * loader is created for its slot, with revenue and load listeners tied to that placement.
     */
    @SuppressLint("ResourceType")
    override fun loadNativeAds(activity: Context, config: Any?, placement: String) {
        if (disabled.get()) return
        if (!initialized.get()) {
            mainHandler?.postDelayed(
                kotlinx.coroutines.Runnable {
                    loadNativeAds(activity, config, placement)
                }, 1000L)
            return
        }

        // Khởi tạo handle theo placement
        var handle = nativeAdsByPlacement[placement]
        if (handle == null) {
            handle = NativeSlot(AtomicBoolean(false))

            nativeAdsByPlacement[placement] = handle
        }

        // Nếu đã có ad cho placement này → không load lại
        if (handle.ad != null) return

        // Nếu đang load → bỏ qua
        if (handle.isLoading.get()) return
        handle.isLoading.set(true)

        // All placements use the same ad unit id from nativeConfig; the placement only picks the
        // slot and labels revenue.
        val loader = MaxNativeAdLoader(nativeConfig["id"] as String, activity)
        handle.loader = loader

        // Revenue listener
        loader.setRevenueListener(RevenueForwarder(this, placement))

        // Load listener
        loader.setNativeAdListener(NativeAdLoadListener(placement, this, handle, loader, config))

        // The loader and its listeners are attached before this check, but a load is only started
        // when config is a NativeConfig; otherwise the slot is not left loading.
        if (config !is NativeConfig) {
            handle.isLoading.set(false)
            return
        }
        val nativeCfg: NativeConfig = config

        // Tạo view theo binder và gọi loader.loadAd(view)
        val layoutId = nativeCfg.layoutId
        val binderBuilder = MaxNativeAdViewBinder.Builder(layoutId).apply {
            setIconImageViewId(nativeCfg.iconViewId)
            setTitleTextViewId(nativeCfg.titleViewId)
            setBodyTextViewId(nativeCfg.bodyViewId)
            if (nativeCfg.mediaContentViewGroupId != 0) {
                setMediaContentViewGroupId(nativeCfg.mediaContentViewGroupId)
            }
            if (nativeCfg.optionsContentViewGroupId != 0) {
                setOptionsContentViewGroupId(nativeCfg.optionsContentViewGroupId)
            }
            setCallToActionButtonId(nativeCfg.ctaButtonId)
        }
        val binder = binderBuilder.build()

        val nativeAdView = MaxNativeAdView(binder, activity)

        // The main view's width is set to the display width in pixels before loading, so the
        // native ad fills the screen horizontally.
        val mainView = nativeAdView.mainView
        val layoutParams = mainView.layoutParams
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        layoutParams.width = size.x

        // The result reaches NativeAdLoadListener, which was given the slot, loader and config.
        loader.loadAd(nativeAdView)
    }


    /**
     * Destroys the held ad through its loader, or the loader alone when no ad is held, then
     * removes the placement from the published map and sets it again. The slot itself stays in
     * nativeAdsByPlacement.
     */
    override fun destroyNativeAds(placement: String) {
        val handle = nativeAdsByPlacement[placement] ?: return

        handle.isLoading.set(false)
        handle.attempts = 0

        val loader = handle.loader
        if (loader != null) {
            val ad = handle.ad
            if (ad != null) {
                loader.destroy(ad)
                handle.ad = null
            } else {
                loader.destroy()
            }
            handle.loader = null
        }

        nativeAdsState.let { stateMap ->
            val latestMap = stateMap.value!!
            latestMap.remove(placement)
            stateMap.setValue(latestMap)
        }
    }

    /**
     * Entries are not removed from nativeAdsByPlacement here; each slot only loses its loader, its
     * ad and its published content.
     */
    override fun destroyNativeAdsAndCount() {
        for (entry in nativeAdsByPlacement) {
            val placement: String = entry.key
            destroyNativeAds(placement)
        }
    }

    /**
     * resume and pause start and stop auto-refresh on the current banner view, if there is one.
     */
    override fun resume() {
        bannerHolder?.adView?.startAutoRefresh()
    }

    override fun pause() {
        bannerHolder?.adView?.stopAutoRefresh()
    }

    override fun loadInterstitialAd(activity: Activity) {
        if (disabled.get()) return
        if (!initialized.get()) {
            mainHandler?.postDelayed(
                kotlinx.coroutines.Runnable {
                    loadInterstitialAd(activity)
                }, 1000L)
            return
        }
        // A held wrapper blocks new loads until clearInterstitialAd or a failed load sets the
        // field to null.
        if (interstitialLoading.get()) return
        if (interstitialAd != null) return

        val enable = interstitialConfig["enable"]
        // Only a real Boolean true enables the load; otherwise the method returns without setting
        // the loading flag.
        var isEnabledInterstitial = enable is Boolean && enable

        if (isEnabledInterstitial) {
            AdsLogger.logDebug("load MaxInterstitialAd")
            interstitialLoading.set(true)

            val adUnitId = interstitialConfig["id"] as String
            // The wrapper is registered as the SDK ad's listener and revenue listener, and passes
            // load results on to loadListener.
            val wrapper = MaxInterstitialAdWrapper(adUnitId, activity)
            wrapper.loadListener = object : InterstitialLoadListener {
                override fun onAdLoaded(ad: Any) {
                    AdsLogger.logDebug("MaxInterstitialAd loaded true")
                    interstitialLoading.set(false)
                    if (ad is MaxInterstitialAdWrapper) {
                        // The field is filled only when the object passed in is a
                        // MaxInterstitialAdWrapper.
                        interstitialAd = ad
                    }
                }

                override fun onAdLoadFailed(errorMsg: String) {
                    AdsLogger.logDebug("MaxInterstitialAd failed to load")
                    interstitialLoading.set(false)
                    val delayMs = kotlin.math.min(++interstitialRetryCount, 3) * 5000L
                    interstitialAd = null
                    mainHandler?.postDelayed(
                        kotlinx.coroutines.Runnable {
                            // The retry uses whatever activity is current when it runs, not the
                            // one first passed in, and is skipped if there is none.
                            currentActivity?.let { loadInterstitialAd(it) }
                        }, delayMs)
                }
            }

            // Đăng ký listeners và load
            wrapper.interstitialAd.setRevenueListener(wrapper)
            wrapper.interstitialAd.setListener(wrapper)
            // getAndSet ensures the wrapper starts at most one load.
            if (!wrapper.isLoading.getAndSet(true)) {
                wrapper.interstitialAd.loadAd()
            }

        }
    }

    /**
     * True as soon as a wrapper is held; it does not check whether the SDK ad is ready.
     */
    override fun hasInterstitial(): Boolean {
        return interstitialAd != null
    }

    override fun clearInterstitialAd() {
        interstitialAd = null
        interstitialLoading.set(false)
    }

    /**
     * When disabled, onClose runs at once. With a held wrapper, the placement and fresh show and
     * revenue listeners are set on it before showAd. With no wrapper, onClose runs and a new load
     * starts.
     */
    override fun showInterstitialAd(
        activity: Activity,
        placement: String, // màn phát siginal hiển thị
        onShowSuccess: (() -> Unit)?, // hiển thị thành công
        onClose: (() -> Unit)? // Khi đóng
    ) {
        if (disabled.get()) { onClose?.invoke(); return }

        val adUnit = interstitialAd
        if(adUnit != null) {
            val showCallback = InterstitialAdListener(
                this,
                placement,
                activity,
                onShowSuccess,
                onClose
            )
            val revenueCallback = InterstitialRevenueCallback()

            // Gán callbacks cho wrapper khi show
            adUnit.placement = placement
            adUnit.showListener = showCallback
            adUnit.revenueListener = revenueCallback

            // Hiển thị ad
            adUnit.interstitialAd.showAd()
            return
        }

        // Không có InterstitialAd → gọi callback đóng
        onClose?.invoke()

        //Preload
        if(interstitialAd == null) {
            loadInterstitialAd(activity)
        }
    }

    /**
     * Unlike the other formats, this does not wait for initialized. A new MaxAppOpenAd is built
     * only when there is no ready ad loaded within the last four hours.
     */
    override fun loadAppOpen(activity: Context) {
        if (disabled.get()) { return }

        if (!isAvailableAppOpen()) {
            appOpenAd = MaxAppOpenAd(appOpenConfig["id"] as String, activity)
            // Each load keeps its own copy of the container's visibility from before the ad
            // showed, so onAdHidden can restore it.
            var backgroundR: Int? = null

            appOpenAd?.setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    appOpenLoadTime = System.currentTimeMillis()
                    appOpenAd?.setRevenueListener(AdRevenueListener(this@MaxMediation))
                    AdsLogger.logInfo("MaxMediation AppOpenAd loaded")
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    // The field is cleared when the ad is displayed, so isAvailableAppOpen returns
                    // false and the next loadAppOpen builds a new ad.
                    appOpenAd = null
                    appOpenShowing = true

                    val currentActivity = this@MaxMediation.currentActivity
                    if (currentActivity is MainActivityAd) {
                        val containerView = currentActivity.getContainerView()
                        backgroundR = containerView?.visibility
                        containerView?.visibility = View.GONE
                    }

                    onAppOpenShown?.invoke()
                    onAppOpenShown = null
                }

                override fun onAdHidden(ad: MaxAd) {
                    appOpenAd = null
                    appOpenShowing = false

                    // The reload uses the context from the original call; retries after a failed
                    // load use application.
                    loadAppOpen(activity)

                    backgroundR?.let {
                        val currentActivity = this@MaxMediation.currentActivity
                        if (currentActivity is MainActivityAd) {
                            val containerView = currentActivity.getContainerView()
                            containerView?.visibility = it
                        }
                    }

                    onAppOpenHidden?.invoke()
                    onAppOpenHidden = null
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    AdsLogger.logInfo("MaxMediation AppOpenAd onAdFailedToLoad")
                    val delayMs = kotlin.math.min(++appOpenRetryCount, 3) * 5000L
                    appOpenAd = null

                    mainHandler?.postDelayed(
                        kotlinx.coroutines.Runnable {
                            loadAppOpen(application)
                        }, delayMs)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    appOpenAd = null
                    appOpenShowing = false

                    loadAppOpen(activity)
                }

                override fun onAdClicked(ad: MaxAd) {}
            })

            appOpenAd?.loadAd()
        }
    }

    /**
     * For example, an ad loaded at time t still counts at t + 14 399 999 ms but not at exactly t +
     * 14 400 000 ms, because the comparison is strict.
     */
    override fun isAvailableAppOpen(): Boolean {
        // Quảng cáo app open chỉ dùng trong 4 giờ sau khi load
        return appOpenAd != null && AppLovinSdk.getInstance(application).isInitialized && appOpenAd!!.isReady && System.currentTimeMillis() - appOpenLoadTime < 14400000L
    }

    /**
     * If an ad is already showing or none is available, the method returns and neither callback is
     * called. If showAd throws, the state is reset and a new load starts with the application
     * context.
     */
    override fun showAppOpen(activity: Activity, onShown: (() -> Unit)?, onDismissed: (() -> Unit)?) {
        if (disabled.get()) return
        val appContext = activity.applicationContext
        if(!appOpenShowing) {
            if(isAvailableAppOpen()) {
                try {
                    onAppOpenShown = onShown
                    onAppOpenHidden = onDismissed
                    appOpenAd?.showAd()
                } catch (e: Throwable) {
                    appOpenAd = null
                    appOpenShowing = false
                    loadAppOpen(appContext)
                }
            }
        }
    }

    override fun loadRewardedAd(activity: Activity) {
        if (!initialized.get()) {
            mainHandler?.postDelayed(
                kotlinx.coroutines.Runnable {
                    loadRewardedAd(activity)
                }, 1000L)
            return
        }
        // A held ad counts as loaded until initialize or a failed load clears rewardedLoaded.
        if (rewardedLoading.get() || rewardedLoaded.get()) return
        rewardedLoading.set(true)

        val wrapper = MaxRewardedAdWrapper(rewardedConfig["id"] as String)

        wrapper.loadListener = object : RewardedLoadListener {
            override fun onAdLoaded(ad: Any) {
                rewardedLoading.set(false)
                rewardedLoaded.set(true)
                if (ad is MaxRewardedAdWrapper) { rewardedAd = ad }
            }
            override fun onAdLoadFailed(errorMsg: String) {
                rewardedLoading.set(false)
                rewardedLoaded.set(false)
                val delayMs = kotlin.math.min(++rewardedRetryCount, 3) * 5000L
                rewardedAd = null
                if (mainHandler != null) {
                    mainHandler.postDelayed(
                        kotlinx.coroutines.Runnable {
                            currentActivity?.let { loadRewardedAd(it) }
                        }, delayMs)
                }
            }
        }

        // getInstance is keyed by ad unit id; the wrapper becomes the SDK listener and passes
        // results on to loadListener.
        val instance = MaxRewardedAd.getInstance(wrapper.adUnitId, activity)
        wrapper.rewardedAd = instance
        instance?.setListener(wrapper)
        wrapper.rewardedAd?.setRevenueListener(wrapper)
        wrapper.rewardedAd?.loadAd()
    }

    override fun loadRewardedInterstitialAd(activity: Activity) {
    }

    /**
     * Needs both the held wrapper and the loaded flag.
     */
    override fun isAvailableRewarded(): Boolean {
        return rewardedAd != null && rewardedLoaded.get()
    }

    override fun showRewardedAd(activity: MainActivity, onReward: (() -> Unit)?) {
        rewardCallback = onReward

        // The same state object is handed to both the show listener and the reward listener, so
        // they share whether a reward was earned.
        val hasUserEarnedReward = FlagRef()
        val ad = rewardedAd
        if (ad != null) {

            // Tạo các callbacks
            val showCallback = RewardedAdListener(this, hasUserEarnedReward)
            val revenueCallback = RewardedRevenueCallback()
            // This local variable hides the field of the same name; the field keeps onReward,
            // while this local is the reward listener for this show.
            val rewardCallback = DailyLimitListener(hasUserEarnedReward)

            // Every rewarded show is tagged with this fixed placement, whatever screen called it.
            ad.placement = "reach_daily_limit"

            // Đăng ký callbacks trên wrapper rồi show
            val apm = ad.rewardedAd
            if (apm != null) {
                ad.showListener = showCallback
                ad.revenueListener = revenueCallback
                ad.rewardListener = rewardCallback
                apm.showAd()
            } else {
                showCallback.j(ad, "")
            }
        }
    }

    override fun showRewardedInterstitialAd(activity: MainActivity, callback: (() -> Unit)?) {
    }

}
