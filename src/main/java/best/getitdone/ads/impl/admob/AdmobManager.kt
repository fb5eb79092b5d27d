/*
 * Loads and shows Google Mobile Ads banner, native, interstitial, app open, rewarded and rewarded
 * interstitial ads, driven by one settings map per format that starts from defaults and can be
 * replaced from remote config. Most formats keep a held ad, a failure counter and a loading flag.
 * Load methods check those flags before sending a request, and after a failed load they schedule a
 * retry on the main thread, waiting 5 s per failure up to 15 s. Show methods attach listener and
 * callback objects to the held ad and then show it. initialize starts the SDK once, and the
 * banner, interstitial, native and rewarded loaders wait on the initialized flag.
 */
package best.getitdone.ads.impl.admob

import ads.AdConfigs
import ads.AdLoadListener
import ads.InterstitialAdBase
import ads.RewardedAdBase
import mediation.AdManager
import mediation.getString
import ads.AdSlotContent
import mediation.DismissedCallback
import mediation.InitListener
import mediation.RewardedCallback
import mediation.RewardedInterstitialCallback
import mediation.ShownCallback
import ads.mediation.AdmobFullScreenCallback
import ads.mediation.BannerAd
import ads.mediation.DelegatingCallback
import ads.mediation.InitCallback
import ads.mediation.InterstitialAdHolder
import ads.mediation.InterstitialFullScreenCallback
import ads.mediation.InterstitialListener
import ads.mediation.InterstitialLoadCallback
import ads.mediation.InterstitialRevenueListener
import ads.mediation.NativeAdLoadListener
import ads.mediation.ResponseInfoListener
import ads.mediation.RewardedAdHolder
import ads.mediation.RewardedCallbackHolder
import ads.mediation.RewardedCloseListener
import ads.mediation.RewardedVideoFullScreenCallback
import ads.mediation.RewardedIntersCloseListener
import ads.mediation.RewardedIntersLimitListener
import ads.mediation.RewardedIntersRevenueListener
import ads.mediation.RewardedInterstitialCallbackHolder
import ads.mediation.RewardedInterstitialFullScreenCallback
import ads.mediation.RewardedInterstitialHolder
import ads.mediation.RewardedInterstitialLoadCallback
import ads.mediation.RewardedInterstitialRevenueCallback
import ads.mediation.RewardedLimitListener
import ads.mediation.RewardedVideoLoadCallback
import ads.mediation.RewardedPaidListener
import ads.mediation.RewardedRevenueListener
import analytics.AnalyticsEvents
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.f0_2
import androidx.fragment.app.x_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import best.getitdone.ads.AdsManager
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.video.downloader.activity.MainActivity
import json.toJsonString
import json.toMap
import app.logging.AppLogger
import ads.state.RewardState as FlagRef
import ads.state.ValueRef
import app.remoteconfig.RemoteConfigReader
import ads.AdRevenue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * Takes its per-format defaults from defaultConfigs at construction. It is also registered as an
 * observer of the process lifecycle the first time initialize runs.
 */
class AdmobManager(
    val application: Application,
    defaultConfigs: AdConfigs,
) : AdManager(), LifecycleObserver {

    /**
     * Checked by the load methods, which reschedule themselves every 1000 ms until it is true.
     * This class passes itself to InitCallback but never sets the flag in its own code.
     */
    val initialized = AtomicBoolean(false)
    /**
     * Uses the main looper, so every delayed retry and init wait runs on the main thread. The
     * LiveData setValue calls in the load callbacks also need the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Once true, most load and show paths return at once. A banner that finishes loading after
     * this point is torn down.
     */
    val destroyed = AtomicBoolean(false)

    /**
     * Set false when the banner is cleared or fails, and set true or false by the banner listener
     * callbacks.
     */
    val bannerVisible = MutableLiveData(false)
    /**
     * Keyed by placement, and each placement holds at most one native ad. Entries are created
     * lazily by loadNative2 and are never removed here.
     */
    val nativeAds = mutableMapOf<String, NativeAdHolder>()
    /**
     * Published to observers as placement to slot content. destroyNative removes a placement from
     * this same map instance.
     */
    val nativeAdsLive = MutableLiveData<HashMap<String, AdSlotContent>>(hashMapOf())

    /**
     * The six settings maps are mutable copies, so updateRemoteConfig can clear and refill them
     * without touching defaultConfigs.
     */
    val bannerConfigs = mutableMapOf<String, Any>().apply { putAll(defaultConfigs.bannerAds) }
    val nativeConfigs = mutableMapOf<String, Any>().apply { putAll(defaultConfigs.nativeAds) }
    val interstitialConfigs = mutableMapOf<String, Any>().apply { putAll(defaultConfigs.interstitialAds) }
    val appOpenConfigs = mutableMapOf<String, Any>().apply { putAll(defaultConfigs.appOpenAds) }
    val rewardedConfigs = mutableMapOf<String, Any>().apply { putAll(defaultConfigs.rewardedAds) }
    val rewardedInterstitialConfigs = mutableMapOf<String, Any>().apply { putAll(defaultConfigs.rewardedIntersAds) }

    var banner: BannerAd? = null
    /**
     * Counts failures since the last initialize and sets the retry delay. The same scheme applies
     * to the other formats' counters.
     */
    var bannerFailCount = 0
    val bannerLoading = AtomicBoolean(false)

    var interstitial: InterstitialAdHolder? = null
    var interstitialFailCount = 0
    val interstitialLoading = AtomicBoolean(false)

    var rewarded: RewardedAdHolder? = null
    var rewardedFailCount = 0
    val rewardedLoading = AtomicBoolean(false)

    var rewardedInterstitial: RewardedInterstitialHolder? = null
    var rewardedInterstitialFailCount = 0
    val rewardedInterstitialLoading = AtomicBoolean(false)

    var appOpenAd: AppOpenAd? = null
    /**
     * Epoch milliseconds of the last successful app open load, used by isAppOpenReady to age out
     * the ad.
     */
    var appOpenLoadedTime: Long = 0
    var appOpenFailCount = 0
    /**
     * Checked by showAppOpen to refuse a second show. Within this class it is only written back to
     * false.
     */
    var appOpenShowing = false
    /**
     * Holds the most recent load callback object passed to AppOpenAd.load.
     */
    var appOpenCallback: AppOpenAd.AppOpenAdLoadCallback? = null

    override fun observeBannerVisible(owner: LifecycleOwner, observer: Observer<Boolean>) {
        bannerVisible.observe(owner, observer)
    }

    override fun observeNativeAds(owner: LifecycleOwner, observer: Observer<HashMap<String, AdSlotContent>>) {
        nativeAdsLive.observe(owner, observer)
    }

    override fun pauseBanner() {
        banner?.adView?.pause()
    }

    override fun resumeBanner() {
        banner?.adView?.resume()
    }

    /**
     * Clears the loading flag first so that a later loadBanner is not blocked by an unfinished
     * request. The view is detached from its parent before destroy, so no destroyed view stays in
     * the layout.
     */
    override fun destroyBanner() {
        bannerLoading.set(false)
        if (banner?.adView?.parent != null) {
            (banner?.adView?.parent as ViewGroup).removeView(banner?.adView)
        }
        banner?.adView?.destroy()
        banner = null
        bannerVisible.setValue(false)
    }

    /**
     * Drops the held interstitial without destroying anything. The next loadInterstitial then
     * requests a new one.
     */
    override fun resetInterstitial() {
        interstitial = null
        interstitialLoading.set(false)
    }

    /**
     * Does nothing for a placement that was never loaded. The holder itself stays in nativeAds
     * with its failCount, so loadNative2 reuses it.
     */
    override fun destroyNative(placement: String) {
        if (nativeAds.containsKey(placement)) {
            val holder = nativeAds[placement]
            holder!!.isLoading.set(false)
            holder.nativeAd?.destroy()
            holder.nativeAd = null
            val map = nativeAdsLive.value
            map!!.remove(placement)
            // Sets the same map instance again. LiveData notifies observers on every setValue, so
            // they see the removal even though the reference is unchanged.
            nativeAdsLive.setValue(nativeAdsLive.value)
        }
    }

    /**
     * Only clears each placement's ad and loading flag. A new load happens when loadNative2 is
     * next called for that placement.
     */
    override fun reloadNativeAds() {
        for (key in nativeAds.keys) {
            destroyNative(key)
        }
    }

    /**
     * Reads from the app open settings and defaults to 30000 ms when the key is missing or is not
     * a number.
     */
    override fun getInterstitialShowIntervalWithInterstitial(): Long {
        return (appOpenConfigs["interval_show_with_interstitial"] as? Number)?.toLong() ?: 30000L
    }

    /**
     * Returns 0 when there is no banner, and also before the view has been laid out.
     */
    override fun getBannerHeight(context: Context): Int {
        return banner?.adView?.height ?: 0
    }


    override fun isRewardedInterstitialReady(): Boolean {
        return rewardedInterstitial?.ad != null
    }

    override fun getDiffAppEnter(): Int {
        return (appOpenConfigs["diff_app_enter"] as? Number)?.toInt() ?: 2
    }

    override fun getAppOpenShowInterval(): Long {
        return (interstitialConfigs["interval_show_with_app_open"] as? Number)?.toLong() ?: 10000L
    }

    override fun getDiffShowTime(): Long {
        return (appOpenConfigs["diff_show_time"] as? Number)?.toLong() ?: 30000L
    }

    override fun getInterstitialShowInterval(): Long {
        return (interstitialConfigs["interval_show"] as? Number)?.toLong() ?: 15000L
    }

    /**
     * Two similar keys are read from different maps. This one reads "min_app_open" from
     * appOpenConfigs, while getMinAppOpenCount reads "min_app_open" from interstitialConfigs
     * through getMinCount.
     */
    override fun getMinAppOpen(): Int {
        return (appOpenConfigs["min_app_open"] as? Number)?.toInt() ?: 0
    }

    override fun getMinAppOpenCount(): Int {
        return getMinCount("app_open")
    }

    /**
     * Builds the key as "min_" plus key. For example, key "app_open" looks up "min_app_open", and
     * the result is 0 when that entry is absent.
     */
    override fun getMinCount(key: String): Int {
        return (interstitialConfigs["min_$key"] as? Number)?.toInt() ?: 0
    }

    /**
     * Resets every failure counter on each call, including native placements, so retry delays go
     * back to 5 s. The SDK setup below is skipped once initialized is true.
     */
    override fun initialize(listener: InitListener?) {
        nativeAds.forEach {
            it.value.failCount = 0
        }
        bannerFailCount = 0
        interstitialFailCount = 0
        rewardedFailCount = 0
        rewardedInterstitialFailCount = 0
        appOpenFailCount = 0
        bannerVisible.setValue(false)
        if (!initialized.get()) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
            val configurationBuilder = RequestConfiguration.Builder()

            // These identifiers are passed unchanged to the request configuration's test device
            // list.
            val testDeviceIds = listOf(
                "E13325CB85332BE2D2A979843C572ED5",
                "C716FC2C123CDD3A97AE6A32292E8DB4",
                "14A524642AC1645B81367F39C5588BF1"
            )
            configurationBuilder.setTestDeviceIds(testDeviceIds)

            val configuration = configurationBuilder.build()
            MobileAds.setRequestConfiguration(configuration)
            // The request configuration must be set before initialize so that it applies to the ad
            // requests that follow.
            MobileAds.initialize(application, InitCallback(this, listener))
        }
    }

    /**
     * Any value other than Boolean false counts as enabled. A missing key or a non-Boolean value
     * therefore enables banners.
     */
    override fun isBannerEnabled(): Boolean {
        return (bannerConfigs["enable"] as? Boolean) != false
    }

    /**
     * Needs both a held holder and its isLoaded flag. A holder whose load is still running reports
     * false.
     */
    override fun isInterstitialReady(): Boolean {
        return interstitial?.isLoaded?.get() == true
    }

    // A loaded app open ad is considered usable for four hours
    override fun isAppOpenReady(): Boolean {
        return appOpenAd != null && System.currentTimeMillis() - appOpenLoadedTime < 14400000L
    }

    override fun isRewardedReady(): Boolean {
        return rewarded?.ad != null
    }

    /**
     * Unlike the other loaders, this one does not wait for initialized.
     */
    override fun loadAppOpen(context: Context) {
        if (destroyed.get()) return
        // Returns while the held ad is still fresh, so an ad that is missing or too old is
        // replaced by a new request.
        if (isAppOpenReady()) return
        val adRequest = AdRequest.Builder().build()

        appOpenCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(err: LoadAdError) {
                AppLogger.info("AdmobMediation AppOpenAd onAdFailedToLoad")
                // Each failure lengthens the wait: 1 failure gives 5000 ms, 2 give 10000 ms, and 3
                // or more give 15000 ms.
                appOpenFailCount++
                val delayTime = min(appOpenFailCount, 3) * 5000L
                appOpenAd = null
                // The retry passes the application context, not the context of the first call.
                handler.postDelayed({ loadAppOpen(application) }, delayTime)
            }

            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                appOpenLoadedTime = System.currentTimeMillis()
                AppLogger.info("AdmobMediation AppOpenAd loaded")
            }
        }
        // The id entry is cast to String without a check, so an app open settings map without it
        // fails here.
        AppOpenAd.load(context,
            appOpenConfigs["id"] as String,
            adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            appOpenCallback!!)
    }

    /**
     * Does nothing, and invokes neither callback, when destroyed, when an app open ad is already
     * showing or when no fresh ad is held.
     */
    override fun showAppOpen(activity: Activity, onShown: ShownCallback?, onDismissed: DismissedCallback?) {
        if (destroyed.get()) return
        val appContext = activity.applicationContext
        if (appOpenShowing || !isAppOpenReady()) return
        // Each show gets a new ValueRef, so no state carries over from one show to the next.
        val callback = AdmobFullScreenCallback(this, appContext, ValueRef<Int?>(), onDismissed, onShown)
        try {
            appOpenAd!!.fullScreenContentCallback = callback
            val info = appOpenAd?.responseInfo
            appOpenAd!!.onPaidEventListener = ResponseInfoListener(info)

            appOpenAd!!.show(activity)
        } catch (t: Throwable) {
            // A failed show discards the ad and starts a fresh load right away, with no retry
            // delay.
            appOpenAd = null
            appOpenShowing = false
            loadAppOpen(appContext)
        }
    }

    /**
     * With reload true, any existing banner is replaced. With reload false, an already loaded
     * banner is kept and nothing else happens.
     */
    override fun loadBanner(context: Context, viewGroup: ViewGroup?, reload: Boolean) {
        if (destroyed.get()) return
        if (!initialized.get()) {
            handler.postDelayed({ loadBanner(context, viewGroup, false) }, 1000)
            return
        }
        // Returns while a request is in flight, so overlapping calls cannot create a second
        // BannerAd.
        if (bannerLoading.get()) return
        // A reload discards the current banner first. A plain call keeps an already loaded banner
        // and discards one that failed.
        if (reload) {
            destroyBanner()
        } else {
            if (banner?.isLoaded?.get() == true) return
            destroyBanner()
        }

        // Set before the request is sent, and cleared by the listener on success, on failure or in
        // destroyBanner.
        bannerLoading.set(true)
        // Falls back to the size name "adaptive" when the settings map has no "size".
        banner =
            BannerAd(context, bannerConfigs["id"] as String,
                bannerConfigs["size"] as String? ?: "adaptive")
        // These override bodies update the visibility LiveData, retry after a logged failure,
        // clear the loading flag after a logged load, and forward revenue to analytics.
        banner?.listener = object : f0_2() {
            override fun k(ad: x_2) {
                bannerVisible.setValue(false)
            }

            override fun l(ad: x_2) {
                bannerVisible.setValue(true)
            }

            override fun h(ad: x_2, error: String) {
                AppLogger.debug("AdmobBanner onAdFailedToLoad $error")
                bannerLoading.set(false)
                // Same backoff as the other formats: failures 1, 2 and 3 or more wait 5000, 10000
                // and 15000 ms.
                bannerFailCount++
                val delayTime = min(bannerFailCount, 3) * 5000L
                // The retry loads into the same container, in place of the failed view.
                handler.postDelayed({ currentActivity?.let { loadBanner(it, viewGroup, false) } }, delayTime)
                bannerVisible.setValue(false)
            }

            override fun m(ad: x_2) {
                AppLogger.debug("AdmobBanner onAdLoaded")
                // A load that completes after the manager was destroyed removes and destroys the
                // banner instead of leaving it in place.
                if (destroyed.get()) {
                    destroyBanner()
                }
                bannerLoading.set(false)
            }

            override fun o(ad: x_2, adRevenue: AdRevenue) {
                AnalyticsEvents.logAdRevenue(adRevenue)
            }
        }
        // The holder's flags are reset before loadAd, so isLoaded reads false until this request
        // finishes.
        banner?.isLoading?.set(true)
        banner?.isLoaded?.set(false)
        banner?.adView?.loadAd(
            AdRequest.Builder().build()
        )
        // The view is attached only while there is a current activity and the caller gave a
        // container. Otherwise the request runs with the view detached.
        if (currentActivity != null) {
            if (banner?.adView != null && viewGroup != null) viewGroup.addView(banner?.adView)
        }

    }

    /**
     * Unlike the banner, a held interstitial is never replaced here. A new load happens only after
     * resetInterstitial or a failure clears the field.
     */
    override fun loadInterstitial(activity: Activity) {
        if (destroyed.get()) return
        if (!initialized.get()) {
            handler.postDelayed({ loadInterstitial(activity) }, 1000)
            return
        }
        if (interstitialLoading.get()) return
        if (interstitial == null) {
            // A missing or non-Boolean "enable" counts as disabled, the opposite of
            // isBannerEnabled's rule.
            val isEnable = interstitialConfigs["enable"] as? Boolean ?: false
            if (isEnable) {
                interstitialLoading.set(true)
                val holder = InterstitialAdHolder(interstitialConfigs["id"] as String)
                holder.loadListener = object : AdLoadListener<InterstitialAdBase> {
                    override fun onLoaded(ad: InterstitialAdBase) {
                        AppLogger.debug("AdmobMediation interstitial loaded")
                        interstitialLoading.set(false)
                        // The field is set only from this callback, so interstitial stays null
                        // while a load is in flight.
                        if (ad is InterstitialAdHolder) interstitial = ad
                    }

                    override fun onLoadFailed(error: String) {
                        AppLogger.debug("AdmobMediation interstitial failed to load")
                        interstitialLoading.set(false)
                        interstitialFailCount++
                        val delayTime = min(interstitialFailCount, 3) * 5000L
                        interstitial = null
                        // The retry runs only if an activity is current when the delay ends.
                        // Otherwise loading stops until something calls loadInterstitial again.
                        handler.postDelayed({ currentActivity?.let { loadInterstitial(it) } }, delayTime)
                    }
                }
                holder.isLoading.set(true)
                holder.isLoaded.set(false)
                val adRequest = AdRequest.Builder().build()
                // The load callback receives the holder whose loadListener is set above.
                InterstitialAd.load(activity, holder.adUnitId, adRequest, InterstitialLoadCallback(holder))
            }
        }
    }

    /**
     * The caller always gets closedAdCallback when there is nothing to show. However, a held
     * interstitial that has not finished loading returns with neither callback invoked.
     */
    override fun showInterstitial(
        activity: Activity,
        placement: String,
        showAdCallback: (() -> Unit)?,
        closedAdCallback: (() -> Unit)?,
    ) {
        // Invoking the close callback at once lets the caller continue its flow as though an ad
        // had been dismissed.
        if (destroyed.get() || interstitial == null) {
            closedAdCallback?.invoke()
            if (interstitial == null) {
                loadInterstitial(activity)
            }
            return
        }

        // New listener objects are built for every show, so each placement and callback pair only
        // reaches its own show.
        val listener = InterstitialListener(
            this,
            activity,
            closedAdCallback,
            showAdCallback,
            placement,
        )

        val revenueListener = InterstitialRevenueListener()

        interstitial?.let {
            if (!it.isLoaded.get()) return
            it.listener = listener
            it.revenueListener = revenueListener
            it.ad?.fullScreenContentCallback = InterstitialFullScreenCallback(it)
            // Paid events for this show are tagged with the placement passed in.
            it.ad?.onPaidEventListener = DelegatingCallback(it, 0, placement)
            it.ad?.show(activity)
        }
    }

    /**
     * Each placement loads on its own but uses the same native ad unit id from nativeConfigs.
     */
    override fun loadNative2(context: Context, placementData: Any?, placement: String) {
        if (destroyed.get()) return
        if (!initialized.get()) {
            handler.postDelayed({ loadNative2(context, placementData, placement) }, 1000)
            return
        }
        // The holder is wrapped in a ValueRef, so the ad listener and the native ad listener share
        // one holder for this placement.
        val adHolder = ValueRef<NativeAdHolder>()
        adHolder.value = nativeAds[placement]
        if (adHolder.value == null) {
            adHolder.value = NativeAdHolder(AtomicBoolean(false))
            nativeAds[placement] = adHolder.value!!
        }

        // A placement that already has an ad, or has a request running, is left alone. Callers
        // must destroyNative before a placement can load again.
        if (adHolder.value?.nativeAd != null) return
        if (adHolder.value?.isLoading?.get() == true) return
        adHolder.value?.isLoading?.set(true)

        val builder = AdLoader.Builder(context, nativeConfigs["id"] as String)

        builder.forNativeAd(NativeAdLoadListener(this, placement, adHolder))
        // Places the AdChoices icon at the top right for every native placement.
        val videoOptions = NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()
        builder.withNativeAdOptions(videoOptions)
        builder.withAdListener(
            AdmobNativeAdListener(
                adHolder,
                this,
                placement,
                placementData,
            )
        )
        val adLoader = builder.build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Has no destroyed check, unlike the banner, interstitial and native loaders.
     */
    override fun loadRewarded(activity: Activity) {
        if (!initialized.get()) {
            handler.postDelayed({ loadRewarded(activity) }, 1000)
            return
        }
        if (rewardedLoading.get()) return
        // Only a missing rewarded ad is requested, and a held ad is kept until a failure clears
        // the field.
        if (rewarded == null) {
            rewardedLoading.set(true)
            val holder = RewardedAdHolder(rewardedConfigs["id"] as String)
            holder.loadListener = object : AdLoadListener<RewardedAdBase> {
                override fun onLoaded(ad: RewardedAdBase) {
                    rewardedLoading.set(false)
                    // Only a RewardedAdHolder is stored, so another RewardedAdBase type leaves the
                    // field null.
                    if (ad is RewardedAdHolder) rewarded = ad
                }

                override fun onLoadFailed(error: String) {
                    rewardedLoading.set(false)
                    rewardedFailCount++
                    val delayTime = min(rewardedFailCount, 3) * 5000L
                    rewarded = null
                    handler.postDelayed({ currentActivity?.let { loadRewarded(it) } }, delayTime)
                }
            }
            RewardedAd.load(activity,
                holder.adUnitId,
                AdRequest.Builder().build(),
                RewardedVideoLoadCallback(holder))
        }
    }

    /**
     * Returns with no callback when nothing is held, so the caller hears nothing in that case.
     */
    override fun showRewarded(activity: MainActivity, callback: RewardedCallback?) {
        if (rewarded == null) {
            return
        }
        // The same FlagRef goes to both the close listener and the limit listener, so state
        // written by one can be read by the other for this show.
        val temp = FlagRef()

        val listener =
            RewardedCloseListener(temp, callback, this, activity)

        val revenueListener = RewardedRevenueListener()

        val limitListener = RewardedLimitListener(temp)
        // This value is passed as the paid event listener's second argument.
        var pl = "reach_daily_limit"

        if (rewarded?.ad != null) {
            rewarded?.let {
                it.listener = listener
                it.revenueListener = revenueListener
                it.limitListener = limitListener
                it.ad?.fullScreenContentCallback = RewardedVideoFullScreenCallback(it)
                it.ad?.onPaidEventListener = RewardedPaidListener(it, pl)
                it.ad?.show(activity, RewardedCallbackHolder(it))
            }
        } else {
            listener.j(rewarded!!, "")
        }
    }

    /**
     * Follows the same steps as showRewarded, with the rewarded interstitial holder and its
     * listener types.
     */
    override fun showRewardedInterstitial(activity: MainActivity, callback: RewardedInterstitialCallback?) {
        if (rewardedInterstitial == null) {
            return
        }
        val temp = FlagRef()

        val listener =
            RewardedIntersCloseListener(temp, callback, this, activity)

        val revenueListener = RewardedIntersRevenueListener()

        val limitListener = RewardedIntersLimitListener(temp)
        var pl = "reach_daily_limit"

        // The else branch runs when a holder exists but has no ad. It calls the close listener's j
        // with an empty string.
        if (rewardedInterstitial?.ad != null) {
            rewardedInterstitial?.let {
                it.listener = listener
                it.revenueListener = revenueListener
                it.limitListener = limitListener
                it.ad?.fullScreenContentCallback = RewardedInterstitialFullScreenCallback(it)
                it.ad?.onPaidEventListener = RewardedInterstitialRevenueCallback(it, pl)
                it.ad?.show(activity, RewardedInterstitialCallbackHolder(it))
            }
        } else {
            listener.j(rewardedInterstitial!!, "")
        }
    }

    /**
     * Mirrors loadRewarded: waits for init, skips while loading, and retries after a failure with
     * a delay of 5 s per failure up to 15 s.
     */
    override fun loadRewardedInterstitial(activity: Activity) {
        if (!initialized.get()) {
            handler.postDelayed({ loadRewardedInterstitial(activity) }, 1000)
            return
        }
        if (rewardedInterstitialLoading.get()) return
        if (rewardedInterstitial == null) {
            rewardedInterstitialLoading.set(true)
            val holder =
                RewardedInterstitialHolder(rewardedInterstitialConfigs["id"] as String)
            holder.loadListener = object : AdLoadListener<RewardedAdBase> {
                override fun onLoaded(ad: RewardedAdBase) {
                    rewardedInterstitialLoading.set(false)
                    if (ad is RewardedInterstitialHolder) rewardedInterstitial = ad
                }

                override fun onLoadFailed(error: String) {
                    rewardedInterstitialLoading.set(false)
                    rewardedInterstitialFailCount++
                    val delayTime = min(rewardedInterstitialFailCount, 3) * 5000L
                    rewardedInterstitial = null
                    handler.postDelayed({ currentActivity?.let { loadRewardedInterstitial(it) } }, delayTime)
                }
            }

            RewardedInterstitialAd.load(activity,
                holder.adUnitId,
                AdRequest.Builder().build(),
                RewardedInterstitialLoadCallback(holder))
        }
    }


    /**
     * Each map is serialized to JSON under the same key that updateRemoteConfig reads, so the
     * output has the same shape as the remote input.
     */
    override fun getAdConfigs(): Map<String, Any> {
        return mapOf(
            "banner_ads" to bannerConfigs.toJsonString(),
            "native_ads" to nativeConfigs.toJsonString(),
            "interstitial_ads" to interstitialConfigs.toJsonString(),
            "app_open_ads" to appOpenConfigs.toJsonString(),
            "rewarded_ads" to rewardedConfigs.toJsonString(),
            "rewarded_inters_ads" to rewardedInterstitialConfigs.toJsonString(),
        )
    }

    /**
     * Each format is handled on its own, and an empty string leaves that format's current map
     * untouched.
     */
    override fun updateRemoteConfig(updated: Boolean, appRemoteConfig: RemoteConfigReader) {
        val bannerConfigString = appRemoteConfig.getString("banner_ads")
        val nativeConfigString = appRemoteConfig.getString("native_ads")
        val inteConfigString = appRemoteConfig.getString("interstitial_ads")
        val appOpenConfigString = appRemoteConfig.getString("app_open_ads")
        val rewardedConfigString = appRemoteConfig.getString("rewarded_ads")
        val rewardedIntersConfigString =
            appRemoteConfig.getString("rewarded_inters_ads")

        if (bannerConfigString.isNotEmpty()) {
            val map = bannerConfigString.toMap()
            // A remote map is applied only when it has an "id" entry. If it lacks one, the current
            // settings, defaults included, are kept.
            if (map!!["id"] != null) {
                // The old map is cleared first, so keys missing from the remote map fall back to
                // the getters' built-in defaults and not to the previous values.
                bannerConfigs.clear()
                for (key in map.keys) {
                    bannerConfigs[key] = map[key]!!
                }
            }
        }
        if (inteConfigString.isNotEmpty()) {
            val map = inteConfigString.toMap()
            if (map!!["id"] != null) {
                interstitialConfigs.clear()
                for (key in map.keys) {
                    interstitialConfigs[key] = map[key]!!
                }
            }
        }
        if (nativeConfigString.isNotEmpty()) {
            val map = nativeConfigString.toMap()
            if (map!!["id"] != null) {
                nativeConfigs.clear()
                for (key in map.keys) {
                    nativeConfigs[key] = map[key]!!
                }
            }
        }
        if (appOpenConfigString.isNotEmpty()) {
            val map = appOpenConfigString.toMap()
            if (map!!["id"] != null) {
                appOpenConfigs.clear()
                for (key in map.keys) {
                    appOpenConfigs[key] = map[key]!!
                }
            }
        }
        if (rewardedConfigString.isNotEmpty()) {
            val map = rewardedConfigString.toMap()
            if (map!!["id"] != null) {
                rewardedConfigs.clear()
                for (key in map.keys) {
                    rewardedConfigs[key] = map[key]!!
                }
            }
        }
        if (rewardedIntersConfigString.isNotEmpty()) {
            val map = rewardedIntersConfigString.toMap()
            if (map!!["id"] != null) {
                rewardedInterstitialConfigs.clear()
                for (key in map.keys) {
                    rewardedInterstitialConfigs[key] = map[key]!!
                }
            }
        }
    }

    /**
     * One per native placement, kept in nativeAds. isLoading is set while that placement's request
     * runs.
     */
    class NativeAdHolder(
        @JvmField
        val isLoading: AtomicBoolean,
    ) {
        var nativeAd: NativeAd? = null
        /**
         * Set back to 0 by initialize for every placement.
         */
        var failCount: Int = 0
    }
}
