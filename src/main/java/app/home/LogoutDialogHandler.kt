/*
 * Handles the answer to a Facebook logout prompt. A yes launches LoginActivity in logout mode at a
 * fixed mobile Facebook address, and a no records a logout cancel event.
 */
package app.home

import hg.HomeFragment

import android.content.DialogInterface
import android.content.Intent
import analytics2.getAnalytics
import com.video.downloader.activity.LoginActivity
import kotlin.jvm.internal.Lambda

/**
 * Dialog result callback for the "logout from Facebook" confirmation dialog.
 */
class LogoutDialogHandler(
    private val homeFragment: HomeFragment
) : Lambda<Unit>(2), (DialogInterface, Boolean) -> Unit {

    override fun invoke(dialog: DialogInterface, confirmed: Boolean) {
        val activity = homeFragment.activity
        // Returns without dismissing when the activity is gone or finishing.
        if (activity == null || activity.isDestroyed || activity.isFinishing) return

        dialog.dismiss()
        if (confirmed) {
            // Built from homeFragment.activity, which the guard above has shown is non-null.
            val intent = Intent(homeFragment.activity, LoginActivity::class.java)
            intent.putExtra("which_type", "logout")
            intent.putExtra(
                "load_url",
                "https://m.facebook.com"
            )

            // Nothing is launched when permissionLauncher is null.
            homeFragment.permissionLauncher?.launch(intent)
        } else {
            try {
                getAnalytics().a.c(
                    null,
                    "logout_facebook_popup_cancel",
                    null,
                    false
                )
            } catch (e: Throwable) {
                // analytics failures are ignored
            }
        }
    }
}
