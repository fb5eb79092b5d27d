/*
 * Loading or splash screen that waits for an ad before sending the user on. onCreateView logs
 * entry events, observes the ad config and posts a LoadingTimeoutRunnable on the main looper. That
 * runnable re-posts itself every pollDelay ms until an ad is ready, the network is absent on first
 * open, or its poll budget runs out, and then it calls proceedFromLoading. proceedFromLoading uses
 * navigated to exit at most once, and it chooses language selection, tutorial or home from the
 * isFirstOpen argument and remote config. On destroy the fragment asks AdsManager to show the home
 * and download_history placements.
 */
package app.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ads.AdPlacements
import analytics.AnalyticsEvents
import analytics2.getAnalytics
import app.attribution.AppsFlyerWrapper
import app.binding.TextOnlyBindingBase
import app.remoteconfig.RemoteConfigReader
import app.task.NetworkUtils
import best.getitdone.ads.AdsManager
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class LoadingFragment : Fragment() {
    companion object {
        fun proceedFromLoading(fragment: LoadingFragment) {
            // Leaves the loading screen only once
            if (!fragment.navigated.get()) {
                fragment.navigated.set(true)

                // navigated is already set at this point, so a call while the fragment has no
                // activity still uses up the single exit.
                val fragmentActivity = fragment.activity
                if (fragmentActivity != null) {
                    (fragmentActivity as MainActivity).run {
                        // Sends each exit event to both analytics paths. A throw from the
                        // getAnalytics() call is caught, so the AppsFlyer log and the navigation
                        // still run.
                        fun analytics(event: String) {
                            try {
                                getAnalytics().a.c(null, event, null, false)
                            } catch (e: Throwable) {
                            }
                            AppsFlyerWrapper.logEvent2(event, null)
                        }

                        // On first open, remote config flags are checked in order: language
                        // selection, then tutorial, otherwise home with an empty URL.
                        if (fragment.isFirstOpenSession()) {
                            analytics("exit_loading_screen")

                            if (RemoteConfigReader.getBoolean("show_select_language_at_first_open")) {
                                openSelectLanguage(false, true)
                            } else if (RemoteConfigReader.getBoolean("show_tut_at_first_open")) {
                                // With an ad ready openTutorial is called with 10000L; without one
                                // the tutorial is shown directly.
                                if (AdsManager.isAdAvailable()) {
                                    openTutorial(10000L, true)
                                } else {
                                    showTutorial(true)
                                }
                            } else {
                                openHome("", true, true)
                            }
                        } else {
                            // Later launches always go home and pass the downloadUrl argument, or
                            // an empty string when there are no arguments.
                            if (AdsManager.isAdAvailable()) {
                                analytics("exit_splash_with_inters")
                            } else {
                                analytics("exit_splash_without_inters")
                            }

                            openHome(
                                if (fragment.arguments != null) fragment.requireArguments()
                                    .getString("downloadUrl", "") else "",
                                true
                            )
                        }
                    }
                }
            }
        }
    }

    lateinit var binding: TextOnlyBindingBase
    /**
     * Poll interval in ms and also the divisor for the poll budget; for example a 10000 ms timeout
     * gives 10000 / 20 = 500 polls.
     */
    val pollDelay = 20
    /**
     * Set once by proceedFromLoading, so later polls or calls cannot navigate a second time.
     */
    val navigated = AtomicBoolean(false)
    /**
     * Set by AdLoadedObserver when the select_language slot gets an ad; the poll reads it only on
     * first open.
     */
    val adLoaded = AtomicBoolean(false)

    /**
     * This runs on every destroy of the fragment, whichever way the screen was left.
     */
    override fun onDestroy() {
        val placements = AdPlacements.placements
        AdsManager.showAd(
            requireContext(),
            placements["home"],
            "home"
        )
        AdsManager.showAd(
            requireContext(),
            placements["download_history"],
            "download_history"
        )
        super.onDestroy()
    }

    /**
     * Returns false when no arguments were passed, so a LoadingFragment without arguments acts as
     * a later launch (splash).
     */
    fun isFirstOpenSession(): Boolean {
        return if (arguments == null) false else requireArguments()
            .getBoolean("isFirstOpen")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (isFirstOpenSession()) {
            AnalyticsEvents.logScreenView("FirstLoadingScreenView")
            AnalyticsEvents.logEvent(null, "enter_loading_screen")
            AppsFlyerWrapper.logEvent2("enter_loading_screen", null)
        } else {
            AnalyticsEvents.logScreenView("SplashScreenView")
            AnalyticsEvents.logEvent(null, "enter_splash_screen")
            AppsFlyerWrapper.logEvent2("enter_splash_screen", null)
        }

        // On first open the layout's own text is kept; other launches show loading_progress_text.
        binding = TextOnlyBindingBase.inflate(inflater, container, false)
        if (!isFirstOpenSession()) {
            binding.text.setText(R.string.loading_progress_text)
        }

        // Bound to viewLifecycleOwner, so ad updates stop reaching AdLoadedObserver once the view
        // is destroyed.
        AdsManager.observeConfig(
            viewLifecycleOwner,
            AdLoadedObserver(this)
        )
        // Only first open asks for the select_language ad, and AdLoadedObserver reports when it
        // arrives.
        if (isFirstOpenSession()) AdsManager.showAd(requireContext(), AdPlacements.placements["select_language"], "select_language")

        val handler = Handler(Looper.getMainLooper())
        // Falls back to 10000 ms when there are no arguments or the key is absent.
        val timeOutInMillis = if (arguments != null) requireArguments()
            .getLong("timeOutInMillis", 10000L) else 10000L
        // The first check runs one pollDelay after the view is created.
        handler.postDelayed(LoadingTimeoutRunnable(this, handler, timeOutInMillis), pollDelay.toLong())

        return binding.root
    }

    // Polls every pollDelay ms until the screen can be left or the timeout runs out
    class LoadingTimeoutRunnable(
        val splash: LoadingFragment,
        val ownerHandler: Handler,
        timeOutInMillis: Long
    ) : Runnable {
        /**
         * Uses integer division, e.g. 10000 / 20 = 500. A timeout under 20 ms gives 0, so the
         * first decrement reaches -1 and the first poll without an ad exits.
         */
        val remainingPolls = AtomicLong(timeOutInMillis / splash.pollDelay)

        override fun run() {
            // If the fragment is detached or its activity is finishing, nothing is re-posted, so
            // polling ends without navigating.
            if (splash.activity != null
                && !splash.requireActivity().isFinishing
                && splash.isAdded
            ) {
                if (splash.isFirstOpenSession()) {
                    // With no network on first open, the screen is left at once rather than
                    // waiting for an ad.
                    if (!NetworkUtils.isInternetAvailable(splash.requireContext())) {
                        proceedFromLoading(splash)
                        return
                    }
                    if (splash.adLoaded.get()) {
                        proceedFromLoading(splash)
                    } else if (remainingPolls.decrementAndGet() <= 0L) {
                        proceedFromLoading(splash)
                    } else {
                        ownerHandler.postDelayed(this, splash.pollDelay.toLong())
                    }
                } else if (AdsManager.isAdAvailable()) {
                    proceedFromLoading(splash)
                } else if (remainingPolls.decrementAndGet() <= 0L) {
                    proceedFromLoading(splash)
                } else {
                    ownerHandler.postDelayed(this, splash.pollDelay.toLong())
                }
            }
        }
    }
}
