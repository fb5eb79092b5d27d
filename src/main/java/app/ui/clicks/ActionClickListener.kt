/*
 * Handles two kinds of clicks in one listener, choosing by the action code given at construction:
 * 0 treats target as a VideoControlView, any other value as a SelectLanguageFragment. For the
 * fragment it applies the selected language, then routes to the tutorial, the default screen, home
 * or settings depending on first-open state, a remote config flag and ad availability.
 */
package app.ui.clicks

import android.view.View
import app.attribution.AppsFlyerWrapper
import app.home.SelectLanguageFragment
import app.remoteconfig.RemoteConfigReader
import app.ui.list.LanguageAdapter
import best.getitdone.ads.AdsManager
import com.twitter.sdk.android.tweetui.internal.VideoControlView
import com.twitter.sdk.android.tweetui.internal.VideoView
import com.video.downloader.activity.MainActivity

class ActionClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // A target of the wrong type throws ClassCastException at this cast, before any
                // other step runs.
                target as VideoControlView
                // toggles playback, then refreshes the control state
                if ((target.c as VideoView).b()) {
                    (target.c as VideoView).d()
                } else {
                    (target.c as VideoView).f()
                }
                target.b()
            }
            else -> {
                target as SelectLanguageFragment

                val act = target.requireActivity() as MainActivity
                val langAdapter = target.binding.list.adapter as LanguageAdapter
                act.setAppLanguage(langAdapter.selectedLanguageCode)

                // Missing arguments or a missing key both count as a first open.
                val isFirstOpen = if (target.arguments != null) target.requireArguments().getBoolean(
                    "isFirstOpen",
                    true
                ) else true
                if (isFirstOpen) {
                    // runCatching lets this call fail without stopping the event log and
                    // navigation that follow.
                    runCatching { oc.a_2.a().a.c(null, "exit_language_screen", null, false) }
                    AppsFlyerWrapper.logEvent("exit_language_screen", null)
                    // Flag on with an ad ready opens the tutorial, flag on without one opens
                    // MainActivity.openDefault, and flag off goes to home.
                    if (RemoteConfigReader.getBoolean("show_tut_at_first_open"))
                        if (AdsManager.isAdAvailable()) {
                            act.openTutorial(10000L, true)
                        } else {
                            MainActivity.openDefault(act, true, 2)
                        }
                    else
                        act.openHome("", true, true)
                } else {
                    act.openSettings(true)
                }
            }
        }
    }
}
