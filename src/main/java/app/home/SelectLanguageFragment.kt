/*
 * Builds the language picker screen: it logs entry analytics, lists seven fixed language codes
 * with the saved or device language preselected, and wires ads and the Done button. Ad setup runs
 * in order: native-ad config is observed, an ad for the "select_language" placement is shown, then
 * ad state is observed; on destroy, another ad for that placement is loaded.
 */
package app.home

import app.ui.list.LanguageAdapter
import ads.AdPlacements
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.ui.clicks.ActionClickListener
import best.getitdone.ads.AdsManager
import com.all.social.video.downloader.R
import app.binding.ListBindingBase
import app.attribution.AppsFlyerWrapper
import language.LanguageItem
import app.preference.PreferenceHelper
import analytics2.getAnalytics
import java.util.Locale

class SelectLanguageFragment : Fragment() {

    lateinit var binding: ListBindingBase

    companion object {
        const val defaultIndex = 0

    }

    override fun onDestroy() {


        // Loads the placement's ad before the fragment's own teardown runs.
        AdsManager.loadAd("select_language")
        super.onDestroy()
    }




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Missing arguments or a missing "isFirstOpen" key both count as a first open.
        val isFirstOpen = if (arguments != null) {
            requireArguments().getBoolean("isFirstOpen", true)
        } else {
            true
        }

        // Entry events go out only on first open, while the screen view below is logged every
        // time.
        if (isFirstOpen) {

            // Analytics failures are ignored
            try {
                getAnalytics().client.logEvent(
                    null, "enter_language_screen", null, false
                )
            } catch (e: Throwable) {
            }


            AppsFlyerWrapper.logEvent("enter_language_screen", null)

        }
        analytics.AnalyticsEvents.logScreenView("SelectLanguageScreenView")

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_select_language,
            container, false
        )


        val languageList = listOf(
            LanguageItem(code = "en"),
            LanguageItem(code = "hi"),
            LanguageItem(code = "de"),
            LanguageItem(code = "pt"),
            LanguageItem(code = "es"),
            LanguageItem(code = "fr"),
            LanguageItem(code = "ja")
        )

        val prefs = PreferenceHelper.getPreferences(requireContext())

        var preferredLanguageCode = prefs.getString("pref_language_code", "")

        // An unset or empty saved code falls back to the device locale's language, e.g. "ja" on a
        // Japanese device, which need not be one of the seven listed codes.
        if (preferredLanguageCode.isNullOrEmpty()) {
            preferredLanguageCode = Locale.getDefault().language
        }

        // The !! cannot fail here because the fallback leaves a non-null code.
        binding.list.adapter = LanguageAdapter(
            selectLanguageCode = preferredLanguageCode!!,
            items = languageList
        )

        AdsManager.observeConfig(viewLifecycleOwner, NativeAdObserver(this))

        // Done saves and applies the picked language, then moves on to the tutorial, home or
        // settings (ActionClickListener, action 1).
        binding.ivDone.setOnClickListener(ActionClickListener(this, 1))

        AdsManager.showAd(
            requireContext(),
            AdPlacements.placements["select_language"],
            "select_language"
        )
        AdsManager.observeAdState(
            viewLifecycleOwner,
            AdStateObserver()
        )


        return binding.root
    }
}
