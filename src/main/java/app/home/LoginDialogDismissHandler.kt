/*
 * Handles the answer to a Facebook login prompt. A yes opens LoginActivity in login mode with the
 * login URL and a flag telling it to dismiss itself after login. A no records a cancel event.
 */
package app.home

import hg.HomeFragment

import android.content.DialogInterface
import android.content.Intent
import analytics2.getAnalytics
import com.all.social.video.downloader.R
import com.video.downloader.activity.LoginActivity
import kotlin.jvm.internal.Lambda

/**
 * Dialog result callback for the "login to Facebook" confirmation dialog;
 * the login screen closes itself once the user is logged in.
 */
class LoginDialogDismissHandler(
    private val homeFragment: HomeFragment
) : Lambda<Unit>(2), (DialogInterface, Boolean) -> Unit {

    override fun invoke(dialogInterface: DialogInterface, isYes: Boolean) {
        val activity = homeFragment.activity
        // When the host activity is gone or finishing nothing happens, not even dismissing the
        // dialog.
        if (activity == null || activity.isDestroyed || activity.isFinishing) return

        dialogInterface.dismiss()
        if (isYes) {
            val intent = Intent(homeFragment.context, LoginActivity::class.java)
            intent.putExtra("which_type", "login")
            intent.putExtra(
                "load_url",
                homeFragment.requireContext().getString(R.string.facebook_login_url)
            )
            intent.putExtra("dismiss_when_logged_in", true)

            // If the fragment has no launcher, the intent is built but never started.
            homeFragment.permissionLauncher?.launch(intent)
        } else {
            try {
                // Any Throwable from the event call is swallowed.
                getAnalytics().a.c(
                    null,
                    "login_facebook_popup_cancel",
                    null,
                    false
                )
            } catch (e: Throwable) {
                // analytics failures are ignored
            }
        }


    }
}
