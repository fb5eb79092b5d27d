/*
 * Exercises the settings screen reached from home's settings icon under Robolectric. Rows are
 * found by their title string in the SettingsAdapter, scrolled into view and tapped with touch
 * events. The tests then read the saved preferences, the started intents, toasts and the screen
 * Host reports. Every helper reads the activity through the lateinit controller, so each test
 * opens home first. close() puts the process-wide night mode back to follow-system, since one test
 * turns dark mode on.
 */
package app.home

import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.preference.PreferenceHelper
import app.ui.list.SettingsAdapter
import com.all.social.video.downloader.R
import com.android.billingclient.api.Purchase
import com.video.downloader.DownloadManager
import com.video.downloader.activity.MainActivity
import iap.BillingSetupListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import testhost.Host

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /**
     * Read anew on each access, through whatever activity the controller holds now.
     */
    private val prefs get() = PreferenceHelper.getPreferences(activity)

    @After
    fun close() {
        Host.close()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun openSettings() {
        activity.findViewById<View>(R.id.ivSettings).performClick()
        Host.idle(1)
        Host.returnFromAd(controller)
        // Host.screen must report the settings fragment once any ad is dismissed.
        assertEquals("SettingsFragment", Host.screen(activity))
    }

    /**
     * The newest SettingsFragment, which matters after settings were left and reopened.
     */
    private fun list() = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().last().binding.list
    /**
     * Titles in adapter order, so an index in this list is an adapter position.
     */
    private fun titles() = (list().adapter as SettingsAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it).title } }
    /**
     * An absent title gives -1, and the holder lookup then fails on !!.
     */
    private fun row(title: Int): View = titles().indexOf(activity.getString(title)).let {
        list().scrollToPosition(it)
        Host.idle(1)
        list().findViewHolderForAdapterPosition(it)!!.itemView
    }

    /** A finger's tap, which a disabled row ignores. */
    private fun tap(title: Int) = row(title).let { row ->
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { row.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        // The click a view makes from a touch is posted, so it runs here before any assertion.
        Host.idle(1)
    }
    private fun back() {
        activity.onBackPressed()
        // Going back can show an ad, which is dismissed so the next screen is reachable.
        Host.returnFromAd(controller)
    }
    /**
     * Each read takes the intent off the queue, so consecutive calls return successive starts.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity
    /**
     * With resolveRefs true, data holds the colour value itself rather than a reference.
     */
    private fun primaryColor(of: MainActivity) = TypedValue().also { of.theme.resolveAttribute(R.attr.colorPrimary, it, true) }.data

    @Test
    fun settingsFromHomeStoresEachSwitchAndOpensEachItem() {
        controller = Host.openHome()
        openSettings()
        // No Wi-Fi, so the Wi-Fi-only switch decides whether a download may start.
        Host.online(wifi = false)
        tap(R.string.settings_download_with_wifi_only)
        // The default passed is true, so false here was written by the tap.
        assertFalse(prefs.getBoolean("pref_download_with_wifi_only", true))
        assertFalse(DownloadManager.canDownloadNow(activity))
        tap(R.string.settings_download_with_wifi_only)
        assertTrue(DownloadManager.canDownloadNow(activity))

        // The colour picker is a nested list inside the first settings row.
        val colours = list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.themes_list)
        // The pick at position 3 is saved as 3 and sets the matching theme colour.
        colours.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        Host.idle(1)
        val colour = activity.getColor(R.color.theme_primary_3)
        assertEquals(3, prefs.getInt("pref_theme_color", 0))
        assertEquals(colour, activity.window.statusBarColor)
        assertEquals(colour, primaryColor(activity))
        // A newly started activity takes the same colour, so the choice is read back at start.
        assertEquals(colour, primaryColor(Host.start(MainActivity::class.java).get()))

        // Drains the intents started so far, so each started() below belongs to the tap before it.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        tap(R.string.settings_rate_us)
        assertEquals("https://play.google.com/store/apps/details?id=${activity.packageName}", started().dataString)
        tap(R.string.settings_more_apps)
        assertTrue(started().dataString!!.startsWith("market://search?q=pub"))
        tap(R.string.settings_feedback)
        assertEquals("message/rfc822", started().type)
        tap(R.string.settings_share_app)
        // The share goes through a chooser; the app link sits in the wrapped intent's text.
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(activity.packageName))
        tap(R.string.settings_remove_ads)
        // With billing unavailable in the test, remove-ads only shows a toast.
        assertEquals(activity.getString(R.string.message_billing_not_support), ShadowToast.getTextOfLatestToast())

        // Each item opens its screen, and back returns to settings for the next.
        for ((item, screen) in listOf(R.string.settings_how_to_use to "TutorialFragment", R.string.settings_language to "SelectLanguageFragment")) {
            tap(item)
            Host.returnFromAd(controller)
            assertEquals(screen, Host.screen(activity))
            back()
        }

        tap(R.string.settings_dark_mode_title)
        // The switch stores the choice and applies it to AppCompat's global night mode.
        assertTrue(prefs.getBoolean("pref_dark_mode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun notificationSubSwitchesAreDisabledWhileTheMasterIsOff() {
        controller = Host.openHome()
        openSettings()
        val subs = listOf(R.string.settings_noti5_download_completed, R.string.settings_noti5_download_failed)
        // The failed sub switch is turned off while the master is still on.
        tap(R.string.settings_noti5_download_failed)
        assertFalse(prefs.getBoolean("pref_noti5_download_failed", true))
        tap(R.string.settings_group_notifications)
        assertFalse(prefs.getBoolean("pref_noti5_download", true))
        // With the master off, both sub rows are disabled.
        subs.forEach { assertFalse(row(it).isEnabled) }
        tap(R.string.settings_noti5_download_completed)
        // A tap on a disabled row writes nothing, not even a false.
        assertFalse(prefs.contains("pref_noti5_download_completed"))
        back()
        openSettings()
        // The disabled state is rebuilt from the stored master value when settings reopen.
        subs.forEach { assertFalse(row(it).isEnabled) }
        tap(R.string.settings_group_notifications)
        subs.forEach { assertTrue(row(it).isEnabled) }
        // Turning the master back on enables the sub rows but keeps the failed switch off.
        assertFalse(prefs.getBoolean("pref_noti5_download_failed", true))
    }

    @Test
    fun theGallerySwitchShowsOnlyBelowAndroidQ() {
        controller = Host.openHome()
        openSettings()
        // At the runner's default SDK level, the gallery switch is not listed.
        assertFalse(titles().contains(activity.getString(R.string.settings_auto_add_to_gallery)))
        back()
        // Settings are reopened as on Android P, where the row is built.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            openSettings()
            tap(R.string.settings_auto_add_to_gallery)
        } finally {
            // SDK_INT is static and shared, so it is reset even if the taps throw.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertTrue(prefs.getBoolean("pref_auto_add_to_gallery", false))
    }

    @Test
    fun aPremiumUserHasNoRemoveAdsEntry() {
        controller = Host.openHome()
        val iap = activity.configViewModel!!
        // A purchased remove_ads item with purchaseState 1 is seeded into the billing client.
        iap.billingClient.purchases["inapp"] = arrayListOf(Purchase(
            """{"orderId":"GPA.1","purchaseToken":"token1","productId":"remove_ads","purchaseState":1}""", "sig"))
        iap.billingClient.b(BillingSetupListener(iap, null))
        Host.idle(1)
        assertTrue(iap.isAdsEnabled())
        openSettings()
        val upgrade = listOf(R.string.settings_group_upgrade, R.string.settings_remove_ads).map { activity.getString(it) }
        // Neither the upgrade group nor its remove-ads row is listed.
        assertTrue(titles().none { it in upgrade })
    }
}
