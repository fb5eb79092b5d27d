/*
 * Shows an onboarding pager whose skip button and finish button both send the user home through
 * MainActivity.openHome. Arguments set the start page, whether this is the first open, and a
 * minimum time after the view is created before leaving counts as ready to show an ad. Only on
 * first open are entering and leaving reported to analytics and AppsFlyer. openTime is written in
 * onCreateView and read in onClick, so a click measures elapsed time from view creation.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import analytics.AnalyticsEvents
import analytics2.AnalyticsProvider
import app.attribution.AppsFlyerWrapper
import app.binding.TutorialBindingBase
import app.ui.list.TutorialPagerAdapter
import androidx.viewpager2.widget.ViewPager2
import com.video.downloader.activity.MainActivity

class TutorialFragment : Fragment(), android.view.View.OnClickListener {

    companion object {
        const val INITIAL_PAGE = 0
    }

    lateinit var binding: TutorialBindingBase

    var openTime: Long = 0

    /**
     * With no arguments, or no "isFirstOpen" key in them, this returns false.
     */
    fun isFirstOpen(): Boolean =
        if (arguments != null) requireArguments().getBoolean("isFirstOpen") else false

    override fun onClick(view: View) {
        if (activity == null || this@TutorialFragment.view == null || isRemoving) {
            return
        }
        val timeCheckShowInters = if (arguments != null) requireArguments().getLong("timeCheckShowInters", 0L) else 0L
        // For example, with a threshold of 5000 ms and a click 3000 ms after opening, 3000 >= 5000
        // is false; with no argument the threshold is 0, so any click counts as ready.
        val readyToShowAd: Boolean = (System.currentTimeMillis() - openTime) >= timeCheckShowInters
        when (view) {
            binding.btnSkipTut -> {
                trackExit("skip")
                (requireActivity() as MainActivity).openHome("", readyToShowAd, isFirstOpen())
            }
            binding.btnTutAction -> {
                trackExit("finish")
                (requireActivity() as MainActivity).openHome("", readyToShowAd, isFirstOpen())
            }
        }
    }

    fun trackExit(value: String) {
        if (isFirstOpen()) {
            val params = Bundle().apply { putString("action", value) }
            try {
                AnalyticsProvider.getInstance().a.c(null, "exit_onboarding_screen", params, false)
            } catch (e: Throwable) {
                // analytics failures are ignored
            }
            // Runs even when the call above threw, since that failure is caught first.
            AppsFlyerWrapper.trackEvent(
                "exit_onboarding_screen",
                hashMapOf("action" to value)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsEvents.logScreenView("TutorialScreenView")
        if (isFirstOpen()) {
            AnalyticsEvents.logEvent(null, "enter_onboarding_screen")
            AppsFlyerWrapper.trackEvent("enter_onboarding_screen", null)
        }
        // Set before the view is built, so every click on this view measures from here.
        openTime = System.currentTimeMillis()

        binding = TutorialBindingBase.inflate(inflater, container, false)
        val adapter = TutorialPagerAdapter(this).also { binding.vpTutorial.adapter = it }
        // The start page comes from "selectTabId", and page 0 is used when there are no arguments.
        binding.vpTutorial.currentItem = arguments?.getInt("selectTabId", INITIAL_PAGE) ?: INITIAL_PAGE

        binding.vpTutorial.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The finish button is shown only on the last page, e.g. position 2 of 3;
                // INVISIBLE keeps its layout space on the other pages.
                if (position == binding.vpTutorial.adapter!!.itemCount - 1) {
                    binding.btnTutAction.visibility = android.view.View.VISIBLE
                } else {
                    binding.btnTutAction.visibility = android.view.View.INVISIBLE
                }
            }
        })
        ue.d_2().d(binding.dotsIndicator, binding.vpTutorial)

        binding.btnSkipTut.setOnClickListener(this)
        binding.btnTutAction.setOnClickListener(this)

        return binding.root
    }
}
