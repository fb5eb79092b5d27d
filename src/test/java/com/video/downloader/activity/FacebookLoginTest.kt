/*
 * Tests Facebook login through home's status icon and through a post that needs a login. dialog
 * polls the shown AlertDialogs for a title. accept taps the positive button, checks that the next
 * started intent targets LoginActivity, and builds that activity from it. pageSets puts a cookie
 * in CookieManager and runs the page-load callbacks. The CookieManager singleton and
 * FacebookSession.loginState are shared across tests, so close resets both after destroying home.
 */
package com.video.downloader.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.all.social.video.downloader.R
import lorvevo.FacebookSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import sites.SiteServer
import testhost.Host

@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest {
    private val cookies = CookieManager.getInstance()
    /**
     * Each test must assign this before anything can fail; otherwise close throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** Home goes away (its observers of the app-wide state with it) and the device is logged out. */
    @After
    fun close() {
        controller.pause().stop().destroy()
        cookies.removeAllCookies(null)
        FacebookSession.loginState.value = false
    }

    /**
     * The resource id the icon's drawable was created from, compared with R.drawable ids.
     */
    private fun icon(home: MainActivity) =
        shadowOf(home.findViewById<ImageView>(R.id.ivLoginFbStatus).drawable).createdFromResId

    /** The dialog home shows, once its title is [title]. */
    private fun dialog(title: String): AlertDialog? {
        var dialog: AlertDialog? = null
        // Polls for up to 30; dialog holds the result of the last poll, so the caller's !! fails
        // if no matching dialog appeared.
        Host.waitFor(30) {
            // lastOrNull takes the newest match; isShowing skips dialogs that were dismissed but
            // are still in the shown list.
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
                it.isShowing && Host.texts(it.window!!.decorView).contains(title)
            }
            dialog != null
        }
        return dialog
    }

    /** Taps the dialog's positive button and opens the LoginActivity it starts. */
    private fun accept(home: MainActivity, dialog: AlertDialog): Pair<Intent, LoginActivity> {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle(1)
        // nextStartedActivity removes the intent from Robolectric's queue, so each start is read
        // only once.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // Built with the same intent so its extras, such as which_type, reach LoginActivity.
        return intent to Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** The login page sets [cookie] for m.facebook.com and goes on to the next page. */
    private fun pageSets(login: LoginActivity, cookie: String) {
        // The cookie is set on the HTTPS URL and marked Secure.
        cookies.setCookie("https://m.facebook.com", "$cookie; Path=/; Secure")
        // The current page is reported as loaded, then the view moves on to home.php.
        shadowOf(login.webView).performSuccessfulPageLoadClientCallbacks()
        login.webView!!.loadUrl("https://m.facebook.com/home.php")
        Host.idle(1)
    }

    @Test
    fun theLoginIconLogsInAndOut() {
        controller = Host.openHome()
        val home = controller.get()
        assertEquals(R.drawable.ic_fb_status_no_login, icon(home))
        home.findViewById<View>(R.id.ivLoginFbStatus).performClick()
        val (intent, login) = accept(home, dialog("Log in to Facebook")!!)
        assertEquals("login", intent.getStringExtra("which_type"))
        assertEquals("https://m.facebook.com/login", shadowOf(login.webView).lastLoadedUrl)
        // The HTTPS page, with its script on, takes no plain-HTTP resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, login.webView!!.settings.mixedContentMode)
        pageSets(login, "c_user=100000000000001")
        pageSets(login, "xs=27%3Aabc")
        // Once c_user and xs are set, the session counts as logged in, and home's icon switches
        // without a reload.
        assertTrue(FacebookSession.isLoggedIn())
        assertEquals(R.drawable.ic_fb_status_login, icon(home))
        login.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(login.isFinishing)

        home.findViewById<View>(R.id.ivLoginFbStatus).performClick()
        val (outIntent, logout) = accept(home, dialog("Log out of Facebook")!!)
        assertEquals("logout", outIntent.getStringExtra("which_type"))
        assertEquals("https://m.facebook.com", shadowOf(logout.webView).lastLoadedUrl)
        // Logging out leaves no cookies for m.facebook.com.
        assertNull(cookies.getCookie("https://m.facebook.com"))
        assertFalse(FacebookSession.isLoggedIn())
        assertEquals(R.drawable.ic_fb_status_no_login, icon(home))
    }

    @Test
    fun aPostThatNeedsALoginAsksForOneAndClosesTheLoginOnceLoggedIn() {
        // Started outside the try block and stopped in finally, so the server stops even when an
        // assertion fails.
        val sites = SiteServer.start()
        try {
            Host.online()
            controller = Host.openHome()
            val home = controller.get()
            fun check(id: String): AlertDialog {
                // The post URL from the site server is submitted on home, and the test waits for
                // the login prompt.
                Host.submit(controller, sites.url("facebook", id))
                return dialog("Login required")!!
            }
            // A post the logged-out page shows no video of asks too; turned down, nothing opens.
            val turnedDown = check("1000000000000004")
            turnedDown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            Host.idle(1)
            assertFalse(turnedDown.isShowing)
            // Nothing was started after the decline, since the intent queue is empty.
            assertNull(shadowOf(home).nextStartedActivity)
            // A members-only post: its page is Facebook's login page.
            val (intent, login) = accept(home, check("1000000000000003"))
            assertTrue(intent.getBooleanExtra("dismiss_when_logged_in", false))
            // The page's own cookies before the login are no session.
            pageSets(login, "datr=abc123")
            assertFalse(login.isFinishing)
            pageSets(login, "c_user=100000000000001")
            // With dismiss_when_logged_in set, the c_user cookie alone finishes the login with
            // RESULT_OK.
            assertTrue(login.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
            assertEquals(R.drawable.ic_fb_status_login, icon(home))
        } finally {
            sites.stop()
        }
    }
}
