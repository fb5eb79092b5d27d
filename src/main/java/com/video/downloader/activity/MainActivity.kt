/*
 * Hosts every screen as a fragment and switches between them through showFragment, which may go
 * through a ScreenChangeInterstitial first; either way a FragmentRunnable posted on the UI thread
 * does the swap. fragmentHistory holds screen tags, newest last, and onBackPressed reads its last
 * entry to rebuild the previous screen, offer the rating or quit dialogs, or finish. onCreate
 * applies theme, night mode and language before setContentView, registers remote-config observers
 * and defaults, connects billing, and picks the first screen only when the fragment manager is
 * empty. onPause schedules an exact alarm to KillAppReceiver, and onResume cancels it by
 * rebuilding a matching PendingIntent.
 */
package com.video.downloader.activity

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.p_2
import androidx.emoji2.text.m_2
import androidx.fragment.app.Fragment

import adcontainer.MainActivityAd
import analytics.AnalyticsEvents
import best.getitdone.ads.AdsManager
import callbacks.InitCompleteListener
import callbacks.RepositoryReadyListener
import com.all.social.video.downloader.R
import com.google.android.gms.internal.ads.hf_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.video.downloader.DownloadManager
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.work.KillAppReceiver
import config.ConfigObservers
import app.dialog.DownloadConfirmDialog
import app.dialog.DownloadSheetFragment
import app.dialog.QuitConfirmDialog
import app.dialog.ShopDialog
import external.hook.ResumeHook
import app.home.DownloadedHistoryFragment
import hg.HomeFragment
import app.home.LoadingFragment
import app.home.SelectLanguageFragment
import app.home.SettingsFragment
import app.home.TutorialFragment
import iap.BillingConnectionListener
import iap.IAPManager
import listener.ScreenChangeInterstitial
import app.logging.AppLogger
import com.video.downloader.data.MediaInfo
import app.preference.PreferenceHelper
import purchase.PurchaseListener
import app.rating.RateCallbackAdapter
import app.rating.RateDialogFragment
import app.rating.RateRequestState
import remoteconfig.DefaultsSuccessContinuation
import remoteconfig.FetchCompleteListener
import remoteconfig.RemoteConfigObserver
import app.remoteconfig.RemoteConfigReader
import app.preference.PreferenceHelper as BooleanPreferenceHelper
import app.tasks.FragmentRunnable
import theme.ThemeStyles
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements MainActivityAd, so ad code asking getContainerView for a banner slot gets
 * adContainer, the same field that contentContainer reads and writes.
 */
class MainActivity : AppCompatActivity(), MainActivityAd {
    /**
     * Billing state, created in onCreate before the remote-config observer list is built, because
     * that list includes it. It stays null before onCreate, and openShop and onDestroy do nothing
     * with billing while it is null.
     */
    var configViewModel: IAPManager? = null
    /**
     * Rating thresholds and preloaded review info, built in onCreate after the first screen is
     * chosen. While it is null, onBackPressed skips the rating check entirely.
     */
    var ratingManager: RateRequestState? = null
    /**
     * openShop overwrites this on every call, null included, before it shows any dialog or
     * purchase flow.
     */
    var pendingMediaInfo: MediaInfo? = null
    var adContainer: ViewGroup? = null
    /**
     * Screen tags with the newest last. openLoading and a first-open openSelectLanguage clear it
     * so the new screen becomes the only entry, and onCreate rebuilds it on recreation.
     */
    val fragmentHistory: ArrayList<String> = ArrayList()
    /**
     * Read only on the home screen in onBackPressed: true shows the "press back again" toast and
     * resets to false, false finishes. onCreate sets it to true when the restored top screen is
     * SettingsFragment.
     */
    val backPressedOnce: AtomicBoolean = AtomicBoolean(false)

    /** The container a screen hands over for its banner (the same slot as [adContainer]). */
    var contentContainer: ViewGroup?
        get() = adContainer
        set(value) {
            adContainer = value
        }

    /** The billing state screens observe (the same object as [configViewModel]). */
    val activityHelper: IAPManager?
        get() = configViewModel

    /**
     * Passes timeCheckShowInters 0, and openTutorial always asks showFragment for an interstitial.
     */
    fun showTutorial(isFirstOpen: Boolean = false) {
        openTutorial(0L, isFirstOpen)
    }

    fun openSettings() {
        openSettings(true)
    }

    fun openShop() {
        openShop(null)
    }

    /**
     * downloadUrl defaults to an empty string rather than null, and showInters defaults to true.
     * The tag FragmentHome is what onBackPressed matches to apply its home-screen rules.
     */
    fun openHome(downloadUrl: String? = "", showInters: Boolean = true, isFirstOpenHome: Boolean = false) {
        val homeFragment = HomeFragment()
        val homeFragmentArgs = Bundle()
        homeFragmentArgs.putBoolean(
            "isFirstOpenHome",
            isFirstOpenHome
        )
        homeFragmentArgs.putString("downloadUrl", downloadUrl)
        homeFragment.arguments = homeFragmentArgs
        this.showFragment(homeFragment, "FragmentHome", showInters)
    }

    fun openSelectLanguage(showInters: Boolean, isFirstOpen: Boolean) {
        // After the clear, the language screen is the sole history entry, and onBackPressed
        // ignores back in exactly that state, so a first-open user cannot back out of language
        // selection.
        if (isFirstOpen) this.fragmentHistory.clear()
        val fragment = SelectLanguageFragment()
        val args = Bundle()
        args.putBoolean("isFirstOpen", isFirstOpen)
        fragment.arguments = args
        this.showFragment(fragment, "SelectLanguageFragment", showInters)
    }

    fun openSettings(showInters: Boolean) {
        val fragment = SettingsFragment()
        this.showFragment(fragment, "FragmentSettings", showInters)
    }

    /**
     * Does nothing once the activity is destroyed or finishing. If canDownloadNow is true, a
     * dialog asks whether to start now (startDownload true) or defer (startDownload false plus
     * enqueueWorker). Otherwise startDownload(false) runs at once. Analytics, the daily counter
     * and sheet dismissal all run right away, before the dialog is answered.
     */
    fun downloadMedia(mediaInfo: MediaInfo, showInters: Boolean) {
        if (!this.isDestroyed && !this.isFinishing) {
            val downloadManager = VideoDownloaderApplication.Companion.getInstance().repository
            if (DownloadManager.Companion.canDownloadNow(this.baseContext)) {
                DownloadConfirmDialog(
                    mediaInfo
                ) { startNow: Boolean ->
                    if (startNow) {
                        downloadManager.startDownload(mediaInfo, true)
                    } else {
                        downloadManager.startDownload(mediaInfo, false)
                        downloadManager.enqueueWorker(mediaInfo)
                    }
                    // Runs later, when the dialog answers, so the lifecycle is checked again
                    // before an interstitial is attached to this activity.
                    if (!this@MainActivity.isDestroyed && !this@MainActivity.isFinishing && showInters) {
                        AdsManager.showInterstitial(this@MainActivity, "popup_cellular", null)
                    }
                }.show(this.supportFragmentManager, "DialogDownloadWithCellular")
            } else {
                downloadManager.startDownload(mediaInfo, false)
                if (showInters) {
                    AdsManager.showInterstitial(this, "enqueue_download", null)
                }
            }
            p_2.n(
                "download_link_start",
                mediaInfo.mediaKey,
                mediaInfo.type,
                null
            )
            // The counter is bumped in memory, then persisted as daily_download_count. The rating
            // condition built in onCreate requires that stored value to be at least 2, so a second
            // download makes it pass.
            p_2.p += 1L
            AnalyticsEvents.preferences.edit().putLong("daily_download_count", p_2.p).apply()
            // Closes the download bottom sheet if it is showing, whichever download branch ran.
            val frm = this.supportFragmentManager.findFragmentByTag("BottomSheetDownload")
            if (frm is DownloadSheetFragment) {
                frm.dismiss()
            }
        }
    }

    /**
     * Clears history so loading is the root. Back is ignored while FragmentLoading is the last
     * tag, and no interstitial is requested for this switch.
     */
    fun openLoading(downloadUrl: String, timeoutInMillis: Long, isFirstOpen: Boolean) {
        this.fragmentHistory.clear()
        val fragment = LoadingFragment()
        val args = Bundle()
        args.putBoolean("isFirstOpen", isFirstOpen)
        args.putLong("timeOutInMillis", timeoutInMillis)
        args.putString("downloadUrl", downloadUrl)
        fragment.arguments = args
        this.showFragment(fragment, "FragmentLoading", false)
    }

    override fun getContainerView(): ViewGroup? {
        return this.adContainer
    }

    /**
     * Shows an interstitial only when the caller asks for one and either the remote flag
     * show_inters_second_screen is true or the target is HomeFragment. For example, with the flag
     * false and showInters true, settings switches directly while home still goes through the
     * interstitial.
     */
    fun showFragment(fragment: Fragment, tag: String, showInters: Boolean) {
        // Both paths end in this same callback, so the fragment swap always happens in a
        // FragmentRunnable on the UI thread, after any interstitial.
        val callback: () -> Unit = {
            this@MainActivity.runOnUiThread(
                FragmentRunnable(
                    this@MainActivity,
                    fragment,
                    tag
                )
            )
        }
        var showInterstitial: Boolean = RemoteConfigReader.getBoolean("show_inters_second_screen")
        showInterstitial = showInterstitial || (fragment is HomeFragment)
        if (showInters && showInterstitial) {
            this.runOnUiThread(
                ScreenChangeInterstitial(
                    this,
                    3,
                    callback
                )
            )
        } else {
            callback.invoke()
        }
    }

    /**
     * Back handling is driven by fragmentHistory rather than a fragment back stack. Each step back
     * builds a fresh fragment for the previous tag.
     */
    override fun onBackPressed() {
        if (this.supportFragmentManager.fragments.isNotEmpty()) {
            // Back is swallowed when the history is empty, on the loading screen, or when the
            // language screen is the only entry.
            if (this.fragmentHistory.isEmpty() || "FragmentLoading" == this.fragmentHistory.last() || ("SelectLanguageFragment" == this.fragmentHistory.last() && this.fragmentHistory.size == 1)
            ) {
                return
            }
            // On home the order is: rating dialog if every threshold passes, then the remote
            // exit-confirm dialog, then the back-press flag. The first one that applies returns.
            if ("FragmentHome" == this.fragmentHistory.last()) {
                val rating = this.ratingManager
                if (rating != null) {
                    // The rating popup needs a loaded review, enough app opens, enough days since
                    // the last ask and every usage counter at or above its threshold
                    var shouldShowRating = false
                    // Needs a loaded review, a review manager, and app_open_count at or above
                    // minOpenCount.
                    if (rating.reviewManager != null && rating.reviewInfo != null && AnalyticsEvents.appOpenCount >= rating.minOpenCount) {
                        val lastAskTime = AnalyticsEvents.lastAskRatingTime
                        val dayMillis = 86400000L
                        // Compares whole day numbers since the epoch, with days computed in
                        // milliseconds, so they are UTC days. For example, a last ask at 23:59 and
                        // a back press at 00:01 the next day count as one day apart.
                        if ((System.currentTimeMillis() / dayMillis).toInt() - (lastAskTime / dayMillis).toInt() >= rating.minDaysBetween) {
                            // Every condition must hold; with the onCreate map, that means the
                            // stored daily_download_count must be at least 2.
                            shouldShowRating = rating.conditions.all { (key, minValue) ->
                                AnalyticsEvents.preferences.getLong(key, 0L) >= minValue.toLong()
                            }
                        }
                    }
                    if (shouldShowRating) {
                        val currentRating = this.ratingManager
                        if (currentRating != null) {
                            RateDialogFragment(currentRating).show(this.supportFragmentManager, "FragmentRating")
                            // The ask time is stored in memory and in preferences, so later back
                            // presses within minDaysBetween days skip the dialog.
                            AnalyticsEvents.lastAskRatingTime = System.currentTimeMillis()
                            AnalyticsEvents.preferences.edit()
                                .putLong("last_ask_rating_time", AnalyticsEvents.lastAskRatingTime).apply()
                            val bundle = Bundle()
                            bundle.putString("phase", "show")
                            try {
                                oc.a_2.a().a.c(null, "popup_rating", bundle, false)
                            } catch (e: Throwable) {
                            }
                        }
                        // Returns whenever the rating check passed, without reaching the exit
                        // logic, so this back press only shows the dialog.
                        return
                    }
                }
                if (RemoteConfigReader.getBoolean("exit_confirm_popup")) {
                    this.showQuitPopup()
                    return
                }
                if (this.backPressedOnce.get()) {
                    this.backPressedOnce.set(false)
                    val context = this.baseContext
                    if (context != null) {
                        try {
                            val text = context.resources.getText(R.string.press_back_again_to_exit)
                            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
                        } catch (e: Throwable) {
                        }
                    }
                } else {
                    this.finish()
                }
            } else {
                // Off home, pops the current tag and recreates the screen named by the new last
                // tag, requesting an interstitial for history and settings.
                this.fragmentHistory.removeAt(this.fragmentHistory.size - 1)
                if (this.fragmentHistory.isNotEmpty()) {
                    val lastScreenName = this.fragmentHistory.last()
                    if ("FragmentHome" == lastScreenName) {
                        this.openHome()
                    } else if ("FragmentDownloadedHistory" == lastScreenName) {
                        val fragment = DownloadedHistoryFragment()
                        this.showFragment(fragment, "FragmentDownloadedHistory", true)
                    } else if ("FragmentSettings" == lastScreenName) {
                        this.openSettings(true)
                    } else if ("SelectLanguageFragment" == lastScreenName) {
                        // The language screen's tag is dropped as well and home is shown instead,
                        // so back never lands on language selection.
                        this.fragmentHistory.removeAt(this.fragmentHistory.size - 1)
                        this.openHome()
                    } else {
                        // Any other tag leaves the app, through the confirm dialog when the remote
                        // flag exit_confirm_popup is set.
                        if (RemoteConfigReader.getBoolean("exit_confirm_popup")) {
                            this.showQuitPopup()
                        } else {
                            this.finish()
                        }
                    }
                } else {
                    if (RemoteConfigReader.getBoolean("exit_confirm_popup")) {
                        this.showQuitPopup()
                    } else {
                        this.finish()
                    }
                }
            }
        } else {
            // No fragments attached at all, so the same exit rule applies.
            if (RemoteConfigReader.getBoolean("exit_confirm_popup")) {
                this.showQuitPopup()
            } else {
                this.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be applied before setContentView to take effect. A missing
        // pref_theme_color falls back to 0.
        this.setTheme(
            ThemeStyles.themeFor(
                PreferenceHelper.getPreferences(this.baseContext).getInt("pref_theme_color", 0)
            )
        )
        // Null means no stored dark-mode choice yet.
        var isDarkMode: Boolean? =
            if (PreferenceHelper.getPreferences(this.baseContext).contains("pref_dark_mode")) BooleanPreferenceHelper.getBoolean(
                this.baseContext,
                "pref_dark_mode",
                false
            ) else null
        if (isDarkMode == null) {
            // Takes the system night setting and stores it, so later launches use the stored value
            // instead of following the system.
            isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            PreferenceHelper.getPreferences(this.baseContext).edit().putBoolean("pref_dark_mode", isDarkMode).apply()
        }
        // Sets night mode only on a fresh launch; a recreated activity (savedInstanceState
        // non-null) keeps the mode already applied.
        if (savedInstanceState == null) {
            if (isDarkMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
        val pref = PreferenceHelper.getPreferences(getApplicationContext())
        val lang = pref.getString("pref_language_code", "")
        // A missing or empty code keeps the system locale. The same empty value later marks a
        // first run.
        if (!lang.isNullOrEmpty()) {
            this.setAppLanguage(lang)
        }

        setContentView(
            R.layout.activity_main
        )
        // Must exist before the observer list below, which contains it.
        this.configViewModel = IAPManager(this.getApplicationContext())
        val observers = arrayListOf<RemoteConfigObserver>(AdsManager, configViewModel!!)
        observers.addAll(ConfigObservers.observers)

        // Packed into a JSONObject so the animation settings sit under one key; it becomes its
        // JSON text when the defaults are turned into strings.
        val animConfig = mapOf("delay" to 1000, "fade_duration" to 800)
        val animConfigJson = JSONObject()
        try {
            for ((key, value) in animConfig) {
                animConfigJson.put(key, value)
            }
        } catch (e: Exception) {
        }
        // In-code defaults. Any observer default with the same key replaces the value here during
        // the merge below.
        val defaultValues = mapOf(
            "free_daily_download" to 10,
            "show_inters_second_screen" to true,
            "show_inter_click_tut_download" to false,
            "demo_video_link" to "https://www.facebook.com/watch/?v=100000000000000",
            "splash_screen_timeout_secs" to 5,
            "show_tut_at_first_open" to true,
            "first_tut_anim_config" to animConfigJson,
            "show_select_language_at_first_open" to true,
            "kill_app_when_idle_time" to 3600L,
            "exit_confirm_popup" to false,
            "privacy_url" to "https://privacy-policy.example"
        )

        // Remote config: register observers, start the fetch and apply the merged defaults
        RemoteConfigReader.observers.clear()
        // The observer list is replaced with this activity's list, not appended to.
        RemoteConfigReader.observers.addAll(observers)
        val initTaskSource = TaskCompletionSource<Boolean>()
        val remoteConfig = hf_2.a()
        // The fetch completion listener receives initTaskSource, whose task is also handed to the
        // billing connection and to InitCompleteListener.
        remoteConfig.b(120L).addOnCompleteListener(FetchCompleteListener(remoteConfig, 0, initTaskSource))
        val mergedDefaults = HashMap<String, Any>()
        mergedDefaults.putAll(defaultValues)
        // Later writes win. For example, an observer returning exit_confirm_popup = true replaces
        // the false set above.
        for (observer in observers) {
            for (entry in observer.getDefaultValues().entries) {
                mergedDefaults[entry.key] = entry.value
            }
        }
        // Flattens every value to a string. Byte arrays are decoded with the platform default
        // charset, and everything else goes through toString, so true becomes "true" and 3600L
        // becomes "3600".
        val stringDefaults = HashMap<String, String>()
        for (entry in mergedDefaults.toMap().entries) {
            val value = entry.value
            if (value is ByteArray) {
                stringDefaults[entry.key] = String(value)
                continue
            }
            stringDefaults[entry.key] = value.toString()
        }
        // If the JSON cannot be built, the error is logged and no defaults are applied; the fetch
        // started above continues.
        val defaultsContainer: wd.c_2? = try {
            wd.c_2(JSONObject(stringDefaults), wd.c_2.f, JSONArray(), JSONObject())
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            Tasks.forResult<Void?>(null)
            null
        }
        if (defaultsContainer != null) {
            remoteConfig.e.d(defaultsContainer).onSuccessTask(DefaultsSuccessContinuation())
        }
        RemoteConfigReader.observers.clear()
        RemoteConfigReader.observers.addAll(observers)
        // Fetches with the same observer set registered.
        RemoteConfigReader.fetchConfig(false)
        val initTask = initTaskSource.task

        AdsManager.showAppOpen(this)
        AdsManager.loadAppOpenAd(this)
        val iapManager = this.configViewModel
        if (iapManager != null) {
            // Billing connects with initTask, so its listener can wait on the same initialisation
            // result as InitCompleteListener.
            iapManager.billingClient.b(BillingConnectionListener(iapManager, initTask))
            iapManager.registerIAP(this, PurchaseListener(iapManager, this))
        }
        val appDataRepository = VideoDownloaderApplication.Companion.getInstance()
            .repository
        val sessionCount: Int = AnalyticsEvents.sessionCount
        // An empty fragment manager means a fresh start. After recreation the framework has
        // restored the fragments, so only the history is rebuilt.
        if (this.supportFragmentManager.fragments.isEmpty()) {
            appDataRepository.readyCompletionSource.task
                .addOnCompleteListener(RepositoryReadyListener(appDataRepository))
            // app_open_count rises only on fresh starts. This is the value compared with
            // rating.minOpenCount.
            AnalyticsEvents.appOpenCount += 1L
            AnalyticsEvents.preferences.edit().putLong("app_open_count", AnalyticsEvents.appOpenCount).apply()
            // A first run is no stored language and sessionCount 0. It gets the loading screen
            // with a 10,000 ms timeout, no URL and isFirstOpen true.
            if (lang.isNullOrEmpty() && sessionCount == 0) {
                this.openLoading("", 10000L, true)
            } else {
                val urlFromIntent: String = getUrlFromIntent(this.intent)
                val timeOutSecs: Long = RemoteConfigReader.getLong("splash_screen_timeout_secs")
                // A timeout of 5 seconds gives the loading screen 5,000 ms. If the timeout is 0 or
                // less, or billing reports isAdsEnabled, the app opens home directly without an
                // interstitial.
                if (timeOutSecs > 0) {
                    val iap = this.configViewModel
                    if (iap != null && iap.isAdsEnabled) {
                        this.openHome(urlFromIntent, false, false)
                    } else {
                        AdsManager.isExternalActivityOpen.set(true)
                        this.openLoading(urlFromIntent, timeOutSecs * 1000, false)
                    }
                } else {
                    this.openHome(urlFromIntent, false, false)
                }
            }
        } else {
            // Rebuilds the history with home as the root, plus settings when the restored top
            // fragment is SettingsFragment.
            val fragment = this.supportFragmentManager.fragments.last()
            this.fragmentHistory.clear()
            this.fragmentHistory.add("FragmentHome")
            if (fragment is SettingsFragment) {
                this.fragmentHistory.add("FragmentSettings")
                this.backPressedOnce.set(true)
            }
        }

        initTask.addOnCompleteListener(
            InitCompleteListener(
                this
            )
        )

        // The single condition requires the stored daily_download_count to be at least 2 before
        // the rating dialog can appear.
        this.ratingManager = RateRequestState(
            this.getApplicationContext(), mapOf(
                Pair("daily_download_count", 2)
            )
        )
        // Preload the in-app review once enough app opens have been counted
        val rating = this.ratingManager
        // Preloads review info only when none is loaded yet and enough app opens have been
        // counted, so onBackPressed can later pass its reviewInfo check.
        if (rating != null && rating.reviewInfo == null && AnalyticsEvents.appOpenCount >= rating.minOpenCount) {
            val reviewManager = rating.reviewManager
            if (reviewManager != null) {
                val reviewService = reviewManager.service
                ac.g_2.c.d("requestInAppReview (%s)", 4, arrayOf<Any?>(reviewService.packageName))
                val completionSource = dc.i_2<Any?>()
                reviewService.requests.run(ac.e_2(reviewService, completionSource, completionSource))
                val reviewTask = completionSource.a
                if (reviewTask != null) {
                    reviewTask.b.a(dc.e_2<Any?>(dc.c_2.a, RateCallbackAdapter(rating)))
                    reviewTask.b()
                }
            }
        }

        // Falls back to 0 if the package lookup throws NameNotFoundException.
        val versionCode: Int = try {
            val packageInfo = this.baseContext.packageManager.getPackageInfo(this.baseContext.packageName, 0)
            packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            0
        }
        // When sessionCount is from 1 to 25 inclusive, a task is posted on the main looper to run
        // one second later.
        if (sessionCount in 1..25) {
            Handler(Looper.getMainLooper()).postDelayed(
                m_2(this, 4), 1000L
            )
        }
        // The value read into sessionCount earlier is replaced here by this launch's version code,
        // which is also stored as prev_app_version_code.
        AnalyticsEvents.sessionCount = versionCode
        AnalyticsEvents.preferences.edit().putInt("prev_app_version_code", versionCode).apply()
        // Any failure while requesting the messaging token is swallowed, so it cannot stop
        // onCreate.
        try {
            (FirebaseMessaging.getInstance().token as Task<Any?>).addOnCompleteListener(com.applovin.exoplayer2.e.c.f(6))
        } catch (e: Throwable) {
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val url = getUrlFromIntent(intent)
        if (url.isNotEmpty()) {
            this.openHome(url, false, false)
        }
    }

    override fun onDestroy() {
        val iapManager = this.configViewModel
        // Ends the billing connection unless its state field already reads 3.
        if (iapManager != null && iapManager.billingClient.a != 3) {
            iapManager.billingClient.a()
        }

        val repository = VideoDownloaderApplication.Companion.getInstance()
            .repository
        val startedFlag = repository.startedFlag
        // When the repository's started flag is false, the live download list and task map are
        // emptied. The flag is reset to false on every destroy.
        if (!startedFlag.get()) {
            repository.downloadingLiveData.setValue(ArrayList())
            repository.taskMap.clear()
        }
        startedFlag.set(false)
        super.onDestroy()
    }

    /**
     * Persists the code first, then changes the default locale and this activity's resource
     * configuration. Only resources loaded afterwards use it, which is why onCreate calls this
     * before setContentView.
     */
    fun setAppLanguage(languageCode: String) {
        PreferenceHelper.getPreferences(this.baseContext).edit()
            .putString("pref_language_code", languageCode)
            .apply()
        val locale = Locale(languageCode)
        Locale.setDefault(locale)

        val resources = resources
        val configuration = resources.configuration
        configuration.locale = locale

        // Sets right-to-left or left-to-right layout to match the new locale.
        configuration.setLayoutDirection(locale)

        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun showQuitPopup() {
        QuitConfirmDialog().show(
            supportFragmentManager, "PopupConfirmQuit"
        )
    }

    override fun onPause() {
        try {
            // Request code 0, the same explicit intent and FLAG_CANCEL_CURRENT replace any earlier
            // alarm. onResume builds an equal PendingIntent to cancel it.
            val alarmIntent = PendingIntent.getBroadcast(
                VideoDownloaderApplication.Companion.getInstance(), 0,
                Intent(
                    VideoDownloaderApplication.Companion.getInstance(),
                    KillAppReceiver::class.java
                ),
                PendingIntent.FLAG_CANCEL_CURRENT or (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
            )
            val calendar = Calendar.getInstance()
            val alarmMgr = VideoDownloaderApplication.Companion.getInstance()
                .getSystemService(ALARM_SERVICE) as AlarmManager
            // With the default kill_app_when_idle_time of 3600, the alarm fires 3,600,000 ms (one
            // hour) after the pause. It is exact and wakes the device.
            alarmMgr.setExact(
                AlarmManager.RTC_WAKEUP,
                RemoteConfigReader.getLong("kill_app_when_idle_time") * 1000 + calendar.timeInMillis,
                alarmIntent
            )
            AppLogger.d("schedulerKillApp done")
        } catch (e: Throwable) {
            AppLogger.d("schedulerKillApp err " + e.message)
        }
        super.onPause()
    }

    override fun onResume() {
        // Called before the alarm cancel and before super.onResume.
        ResumeHook.onResume(this)
        try {
            val alarmIntent = PendingIntent.getBroadcast(
                VideoDownloaderApplication.Companion.getInstance(), 0,
                Intent(
                    VideoDownloaderApplication.Companion.getInstance(),
                    KillAppReceiver::class.java
                ),
                PendingIntent.FLAG_CANCEL_CURRENT or (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
            )
            val alarmMgr = VideoDownloaderApplication.Companion.getInstance()
                .getSystemService(ALARM_SERVICE) as AlarmManager
            // Cancels the pending kill alarm, matched by the equal intent and request code.
            alarmMgr.cancel(alarmIntent)
            AppLogger.d("cancelKillApp done")
        } catch (e: Throwable) {
            AppLogger.d("cancelKillApp err " + e.message)
        }
        super.onResume()
    }

    /**
     * Passes both values as fragment arguments and always asks showFragment for an interstitial.
     */
    fun openTutorial(timeCheckShowInters: Long = 0L, isFirstOpen: Boolean = false) {
        val tutorialFragment = TutorialFragment()
        val args = Bundle()
        args.putBoolean("isFirstOpen", isFirstOpen)
        args.putLong("timeCheckShowInters", timeCheckShowInters)
        tutorialFragment.arguments = args
        this.showFragment(tutorialFragment, "FragmentTutorial", true)
    }

    fun openShop(mediaInfo: MediaInfo?) {
        if (!this.isDestroyed && !this.isFinishing) {
            this.pendingMediaInfo = mediaInfo
            val iapManager = configViewModel
            if (iapManager != null) {
                val skuDetailsMap = iapManager.skuDetailsMap
                // With no SKU details loaded, the user sees a "billing not supported" toast and a
                // reconnect is started. With SKUs loaded, the shop dialog opens only when
                // remove-ads details exist; otherwise the remove-ads purchase starts directly.
                if (skuDetailsMap.value != null && skuDetailsMap.value!!.isNotEmpty()) {
                    if (skuDetailsMap.value != null && skuDetailsMap.value!!
                            .isNotEmpty() && iapManager.getRemoveAdsDetails() != null
                    ) {
                        val dialog = ShopDialog()
                        dialog.show(
                            this.supportFragmentManager, "DialogShop"
                        )
                        AnalyticsEvents.logScreenView("ShopDialog")
                    } else {
                        iapManager.launchRemoveAdsFlow(this)
                    }
                } else {
                    try {
                        Toast.makeText(this.baseContext, R.string.message_billing_not_support, Toast.LENGTH_LONG).show()
                    } catch (e: Throwable) {
                    }
                    iapManager.retryConnection()
                }
            }
        }
    }

    companion object {
        /** A value FragmentRunnable reads before each screen switch; the switch does not use it. */
        @JvmField
        var configValue: Any? = null

        /** Opens the tutorial (the static form some callers use; [mask] is unused). */
        @JvmStatic
        fun openDefault(activity: MainActivity, isFirstOpen: Boolean, mask: Int) {
            // Ignores mask and always passes timeCheckShowInters 0.
            activity.openTutorial(0L, isFirstOpen)
        }

        /**
         * Checks for a link in two places and returns an empty string when neither has one.
         */
        @JvmStatic
        fun getUrlFromIntent(intent: Intent?): String {
            if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    val intentExtras = intent.extras
                    // Messages from FCM carry the link under their own key, shares use EXTRA_TEXT
                    if (intentExtras != null && intentExtras.containsKey("google.message_id") && extras.containsKey(
                            "gid.download_url"
                        )
                    ) {
                        val url = extras.getString("gid.download_url")
                        if (url != null) {
                            return url
                        }
                    } else {
                        // Returns the whole shared text, which need not be only a link.
                        val url = extras.getString(Intent.EXTRA_TEXT)
                        if (url != null) {
                            return url
                        }
                    }
                }
            }
            // Callers such as onNewIntent test this with isNotEmpty rather than for null.
            return ""
        }
    }
}
