/*
 * Routes the app's ad requests to one ad-network manager, chosen in init from the mediation
 * config, and gates each request on the disable flag, SDK readiness, timing limits and
 * per-placement counters. init must run first, because manager, preferences and mainActivityCls
 * are lateinit and every other path reads them. Until the SDK callback sets initialized, show and
 * load calls are posted once to the main thread 1000 ms later. Activity callbacks track the main
 * activity for the manager and note when an ad, billing or other listed screen was open. A return
 * to the main activity counts as an app enter only when no such screen was open.
 */
package best.getitdone.ads

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import ads.AdConfigs
import ads.applovin.MaxMediation
import analytics.AnalyticsEvents
import app.logging.GetItDoneLogger
import remoteconfig.RemoteConfigObserver
import app.remoteconfig.RemoteConfigReader
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import best.getitdone.ads.impl.admob.AdmobManager
import androidx.core.content.ContextCompat
import util.JsonUtils
import mediation.AdManager
import ads.AdSlotContent
import mediation.BannerRetryTask
import mediation.RewardedRetryTask
import mediation.ResumeAdTask
import mediation.ShowAdRetryTask
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

internal object AdsManager :
  LifecycleObserver,
  Application.ActivityLifecycleCallbacks,
  RemoteConfigObserver {
  /**
   * Assigned only in init; any member that touches it before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var manager: AdManager
  /**
   * Counts main-activity resumes that were not returns from a listed activity and passed the
   * permission check; persisted under "app_enter_count" and read back in init.
   */
  var appEnterCount: Long = 0
  lateinit var preferences: SharedPreferences

  var lastAppOpenTime = 0L
  /**
   * init resets this to 0, which makes now - lastAdTime the full epoch time, so the cooldown check
   * in showInterstitial passes.
   */
  var lastAdTime = 0L
  var lastInterstitialShowTime = 0L
  /**
   * The caller's continuation from showInterstitial. Both the manager's second callback and the
   * next main-activity resume invoke it and then null it, so whichever path comes first runs it
   * and the other finds null.
   */
  var pendingAction: (() -> Unit)? = null

  lateinit var mainActivityCls: Class<*>

  /**
   * Matched against canonicalName in onActivityPaused; pausing any of these marks
   * externalActivityOpen, so the following main resume is not counted and posts no ResumeAdTask.
   */
  val adActivityNames =
    listOf(
      "com.android.billingclient.api.ProxyBillingActivity",
      "com.google.android.gms.ads.AdActivity",
      "com.google.android.play.core.common.PlayCoreDialogWrapperActivity",
      "com.video.downloader.activity.LoginActivity",
      "com.applovin.adview.AppLovinFullscreenActivity",
      "com.facebook.ads.AudienceNetworkActivity",
      "com.unity3d.services.ads.adunit.AdUnitActivity",
    )

  /**
   * False until the callback passed to manager.initialize runs; the show and load methods check it
   * and postpone by 1000 ms while it is false.
   */
  val initialized = AtomicBoolean(false)
  val handler = Handler(Looper.getMainLooper())

  val mainActivityPaused = AtomicBoolean(false)
  /**
   * When true, showBanner, showAppOpen and showAd return, and showInterstitial runs its action at
   * once; showRewarded and loadAppOpenAd ignore it.
   */
  val adsDisabled = AtomicBoolean(false)
  val externalActivityOpen = AtomicBoolean(false)

  val mediationConfig: HashMap<String, Any> =
    hashMapOf(
      "mediation" to "admob",
      "show_inter_button_download" to true,
    )
  /**
   * A copy taken at object creation, before any remote value lands, so init can restore the
   * defaults.
   */
  private val defaultMediationConfig = HashMap(mediationConfig)

  /**
   * Preference keys for per-placement counters; with an empty list the loop in showInterstitial
   * never runs, so only the four readiness checks decide.
   */
  val placementKeys = ArrayList<String>()

  /**
   * Exposes the mediation config as one JSONObject under "ads_mediation_config", then adds the
   * manager's own params, which win on a key collision because putAll comes last. A put that
   * throws leaves the JSON with the entries added before it.
   */
  fun getAdParams(): Map<String, Any> {
    val jsonObj = JSONObject()
    try {
      for ((k, v) in mediationConfig) {
        jsonObj.put(k, v)
      }
    } catch (e: Exception) {
    }

    val params =
      hashMapOf<String, Any>(
        "ads_mediation_config" to jsonObj,
      )
    params.putAll(manager.getAdParams())
    return params.toMap()
  }

  /**
   * The manager is notified first. The config is replaced wholesale only when the parsed map has a
   * "mediation" key, and a null parse result or null value throws at !!. The manager itself is not
   * recreated here, so a new "mediation" value takes effect only at the next init.
   */
  fun onRemoteConfigChanged(
    success: Boolean,
    appRemoteConfig: RemoteConfigReader,
  ) {
    manager.onRemoteConfigChanged(success, appRemoteConfig)

    val mediationConfigTemp = RemoteConfigReader.getString("ads_mediation_config")
    if (mediationConfigTemp.isNotEmpty()) {
      val map = JsonUtils.parseMap(mediationConfigTemp)!!
      if (map["mediation"] != null) {
        mediationConfig.clear()
        for (k in map.keys) {
          mediationConfig[k] = map[k]!!
        }
      }
    }
  }

  /**
   * Delegates to manager.removeNativeAd for the placement; destroyAds is an alias of this.
   */
  fun loadAd(placement: String) = manager.removeNativeAd(placement)

  fun getAdLimit(context: Context) = manager.getBannerAdSize(context)

  fun isAdAvailable() = manager.isAdReady()

  /**
   * Shows nothing unless the manager allows a banner; before SDK readiness, a BannerRetryTask is
   * posted 1000 ms later instead.
   */
  fun showBanner(
    context: Context,
    group: ViewGroup?,
  ) {
    if (adsDisabled.get()) {
      return
    }
    if (manager.canShowBanner()) {
      if (!initialized.get()) {
        handler.postDelayed(BannerRetryTask(context, 0, group), 1000)
      } else {
        manager.showBannerAd(context, group, true)
      }
    }
  }

  /**
   * Shows only when an ad is ready, appOpenCount exceeds the session threshold, and both the
   * interval and the cooldown have elapsed. Otherwise action runs immediately. Example: interval
   * 60000, last show 100000, now 150000 gives a gap of 50000, so no ad is shown.
   */
  fun showInterstitial(
    activity: Activity,
    placement: String,
    action: (() -> Unit)?,
  ) {
    if (adsDisabled.get()) {
      action?.invoke()
      return
    }

    val now = System.currentTimeMillis()
    val sessionThreshold = manager.getSessionThreshold()

    val interstitialInterval = manager.getInterstitialInterval()

    val adCooldown = manager.getAdCooldown()

    val isAdReady = manager.isAdReady()
    val hasRevenue = AnalyticsEvents.appOpenCount > sessionThreshold
    val enoughGap = (now - lastInterstitialShowTime) >= interstitialInterval
    val noActiveAd = (now - lastAdTime) >= adCooldown

    var check1 = false
    if (isAdReady && hasRevenue && enoughGap && noActiveAd) {
      check1 = true
      // check1 stays true only if every key's count has reached its limit. Example: counts 3 and 1
      // against limits 2 and 2 end false.
      for (key in placementKeys) {
        val placementCount = AnalyticsEvents.preferences.getLong(key, 0L)
        val limitReached = placementCount >= manager.getPlacementLimit(key)
        check1 = check1 && limitReached
        GetItDoneLogger.debug(
          "interstitialCanShow " + key + " , " +
            AnalyticsEvents.preferences.getLong(
              key,
              0L,
            ) + " , " + manager.getPlacementLimit(key),
        )
      }
    }

    if (check1) {
      pendingAction = action
      // The first lambda stamps the show time and persists it, so the interval holds across
      // restarts (init reads it back). The second runs and clears pendingAction.
      manager.showInterstitialAd(activity, placement, {
        lastInterstitialShowTime = System.currentTimeMillis()
        preferences.edit().putLong("interstitial_show_time", lastInterstitialShowTime).apply()
      }, {
        pendingAction?.invoke()
        pendingAction = null
      })
    } else {
      action?.invoke()
    }
  }

  /**
   * Before readiness, a single call is posted after 1000 ms; it does not recheck initialized.
   */
  fun showAppOpen(activity: Activity) {
    if (adsDisabled.get()) {
      return
    }
    if (!initialized.get()) {
      handler.postDelayed({ manager.showAppOpen(activity) }, 1000)
    } else {
      manager.showAppOpen(activity)
    }
  }

  fun showAd(
    context: Context,
    ad: Any?,
    placement: String,
  ) {
    if (adsDisabled.get()) {
      return
    }
    if (!initialized.get()) {
      handler.postDelayed(ShowAdRetryTask(context, ad, placement), 1000)
    } else {
      manager.showAd(context, ad, placement)
    }
  }

  /**
   * Unlike the other show methods, this one is not blocked by adsDisabled.
   */
  fun showRewarded(activity: Activity) {
    if (!initialized.get()) {
      handler.postDelayed(RewardedRetryTask(activity, 0), 1000)
    } else {
      manager.showRewarded(activity)
    }
  }

  fun loadAppOpenAd(activity: Activity) {
    if (!initialized.get()) {
      handler.postDelayed({ manager.loadAppOpen(activity) }, 1000)
    } else {
      manager.loadAppOpen(activity)
    }
  }

  override fun onActivityCreated(
    activity: Activity,
    savedInstanceState: Bundle?,
  ) {
    // isInstance also accepts subclasses of the main activity class; other activities never become
    // currentActivity.
    if (mainActivityCls.isInstance(activity)) {
      manager.currentActivity = activity
    }
  }

  override fun onActivityDestroyed(activity: Activity) {
    GetItDoneLogger.debug("onActivityDestroyed $activity")
    // Teardown order: drop the reference, notify the manager, clear pending work, then destroy the
    // manager.
    if (mainActivityCls.isInstance(activity)) {
      manager.currentActivity = null
      manager.onMainDestroyed()

      manager.clearPending()

      manager.destroy()
    }
  }

  override fun onActivityPaused(activity: Activity) {
    GetItDoneLogger.debug("onActivityPaused $activity")

    // canonicalName is null for anonymous or local classes, and contains(null) is false, so such
    // activities never set the flag.
    val activityName = activity.javaClass.canonicalName

    if (adActivityNames.contains(activityName)) {
      externalActivityOpen.set(true)
    }

    if (mainActivityCls.isInstance(activity)) {
      mainActivityPaused.set(true)
      manager.onMainPaused()
    }
  }

  /**
   * Only the main activity matters here. On API 28 and below the resume counts only if
   * WRITE_EXTERNAL_STORAGE is granted; above that it always counts. A counted resume increments
   * and persists appEnterCount and posts ResumeAdTask after 100 ms.
   */
  override fun onActivityResumed(activity: Activity) {
    val activityDebug = activity.toString()
    GetItDoneLogger.debug(
      "onActivityResumed " + activityDebug + " , " +
        externalActivityOpen.get(),
    )
    if (mainActivityCls.isInstance(activity)) {
      manager.currentActivity = activity
      mainActivityPaused.set(false)
      manager.onMainResumed()
      if (!externalActivityOpen.get()) {
        // Kiểm tra manager.currentActivity không null trước khi sử dụng
        if (manager.currentActivity != null) {
          val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
          // Sử dụng context từ manager.currentActivity thay vì activity
          val hasPermissions =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
              val baseContext = manager.currentActivity!!.baseContext
              if (ContextCompat.checkSelfPermission(baseContext, permission) ==
                PackageManager.PERMISSION_GRANTED
              ) {
                Log.i("PermissionUtils", "Permission granted: " + permission)
                true
              } else {
                Log.i("PermissionUtils", "Permission NOT granted: " + permission)
                false
              }
            } else {
              true
            }
          if (hasPermissions) {
            GetItDoneLogger.debug("onActivityResumed passes check permission")
            appEnterCount++
            preferences.edit().putLong("app_enter_count", appEnterCount).apply()

            handler.postDelayed(
              ResumeAdTask(),
              100,
            )
          }
        }
      }
      // Cleared after the check, so only the first main resume after a listed activity is skipped.
      externalActivityOpen.set(false)
      // Runs an interstitial continuation that the manager's callback has not run yet.
      pendingAction?.invoke()
      pendingAction = null
    }
  }

  override fun onActivitySaveInstanceState(
    activity: Activity,
    outState: Bundle,
  ) {}

  override fun onActivityStarted(activity: Activity) {
    // Started, created and resumed all refresh currentActivity, so the manager holds the latest
    // main-activity instance.
    if (mainActivityCls.isInstance(activity)) {
      manager.currentActivity = activity
    }
  }

  override fun onActivityStopped(activity: Activity) {
    GetItDoneLogger.debug("onActivityStopped $activity")
  }

  // Lifecycle event handling
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public fun onCreate() {
    GetItDoneLogger.debug("OnLifecycleEvent ON_CREATE")
  }

  /**
   * These process-wide events arrive because init adds this object to ProcessLifecycleOwner; the
   * handlers only log.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public fun onPause() {
    GetItDoneLogger.debug("OnLifecycleEvent ON_PAUSE")
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    GetItDoneLogger.debug("OnLifecycleEvent ON_RESUME ${appEnterCount}")
  }

  fun observeAdState(
    owner: LifecycleOwner,
    observer: Observer<Any?>,
  ) {
    manager.observeAdState(owner, observer)
  }

  fun observeConfig(
    owner: LifecycleOwner,
    observer: Observer<in HashMap<String, AdSlotContent>>,
  ) {
    manager.observeConfig(owner, observer)
  }

  // The names RemoteConfigObserver declares for getAdParams and onRemoteConfigChanged.
  override fun getDefaultValues(): Map<String, Any> = getAdParams()

  override fun onConfigUpdated(
    updated: Boolean,
    reader: RemoteConfigReader,
  ) = onRemoteConfigChanged(updated, reader)

  // Names the screens call.
  val adsConfig: HashMap<String, Any> get() = mediationConfig

  /**
   * Returns the same AtomicBoolean, so a screen that sets it changes what the next
   * onActivityResumed sees.
   */
  val isExternalActivityOpen: AtomicBoolean get() = externalActivityOpen

  /** Set before opening a dialog or screen the user returns from; that return shows no app open ad. */
  val skipNextAppOpenAd = AtomicBoolean(false)

  /**
   * Despite the name, this shows the banner, with the same gates as showBanner.
   */
  fun loadBanner(
    context: Context,
    group: ViewGroup?,
  ) = showBanner(context, group)

  fun observeAdsState(
    owner: LifecycleOwner,
    observer: Observer<Any?>,
  ) = observeAdState(owner, observer)

  fun observeNativeAds(
    owner: LifecycleOwner,
    observer: Observer<in HashMap<String, AdSlotContent>>,
  ) = observeConfig(owner, observer)

  fun destroyAds(placement: String) = loadAd(placement)

  /**
   * Shows the ad, immediately or after one delayed retry, through showAd.
   */
  fun loadAds(
    context: Context,
    ad: Any?,
    placement: String,
  ) = showAd(context, ad, placement)

  /**
   * Start-up, once from Application.onCreate: restores the saved counters, creates the manager of
   * the ad network the mediation config names ("admob" unless the activated remote config says
   * "max"), watches the activities and initializes the network's SDK; initialized is set when the
   * SDK is ready.
   */
  fun init(
    application: Application,
    mainActivityCls: Class<*>,
  ) {
    // Each Application starts afresh (under Robolectric every test brings one to the same process).
    pendingAction = null
    lastAppOpenTime = 0L
    lastAdTime = 0L
    initialized.set(false)
    adsDisabled.set(false)
    // Defaults are restored before the remote value is read, so an earlier run's remote config
    // does not carry over.
    mediationConfig.clear()
    mediationConfig.putAll(defaultMediationConfig)
    this.mainActivityCls = mainActivityCls
    // The name packageName + "_preferences" matches the file Android's PreferenceManager uses by
    // default.
    preferences = application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)
    appEnterCount = preferences.getLong("app_enter_count", 0L)
    lastInterstitialShowTime = preferences.getLong("interstitial_show_time", 0L)

    // Reads the already-activated remote config at startup; this is the only place the value
    // selects the manager.
    val remoteMediationConfig = RemoteConfigReader.getString("ads_mediation_config")
    if (remoteMediationConfig.isNotEmpty()) {
      val map = JsonUtils.parseMap(remoteMediationConfig)
      if (map["mediation"] != null) {
        mediationConfig.clear()
        for (k in map.keys) {
          mediationConfig[k] = map[k]!!
        }
      }
    }
    // Any value other than "max", including a missing key, selects AdmobManager; for example,
    // "applovin" still yields AdmobManager.
    manager =
      if (mediationConfig["mediation"] == "max") {
        MaxMediation(application, AdConfigs.max)
      } else {
        AdmobManager(application, AdConfigs.admob)
      }
    // Callbacks are registered before SDK initialization, so main-activity events are tracked
    // while the SDK starts.
    application.registerActivityLifecycleCallbacks(this)
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    manager.initialize { initialized.set(true) }
  }
}
