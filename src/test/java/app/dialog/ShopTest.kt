/*
 * Tests the remove-ads shop against BillingClient's account and catalogue, which the tests fill
 * and then clear after each run. storeOffers fills the catalogue and start opens the app as a
 * later run. The helpers click, back and closeShop idle the main looper so the next assertion sees
 * the result. The tests cover each way into the shop, a purchase owned at start, and one
 * remembered from earlier but no longer owned.
 */
package app.dialog

import android.view.View
import app.home.SettingsFragment
import app.preference.PreferenceHelper
import app.ui.list.SettingsAdapter
import billing.i_2
import com.all.social.video.downloader.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.FullScreenAd
import com.video.downloader.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import sites.SiteServer
import testhost.Host

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private val sites = SiteServer.start()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @After
    fun stop() {
        BillingClient.account.clear()
        BillingClient.catalogue.clear()
        Host.close()
        sites.stop()
    }

    /** The store's remove-ads products: a monthly and a yearly (7-day trial) subscription, and a one-time purchase. */
    private fun storeOffers() {
        // Prices are in micros, so 1_990_000 is $1.99. Periods are ISO 8601 durations: P1M is a
        // month, P7D seven days and P1Y a year.
        fun offer(token: String, vararg phases: i_2.b_2) = i_2.d_2(token, i_2.c_2(phases.toList()))
        BillingClient.catalogue += i_2("subs.remove_ads", "subs", listOf(
            offer("monthly", i_2.b_2("$1.99", 1_990_000, "P1M")),
            offer("yearly", i_2.b_2("Free", 0, "P7D"), i_2.b_2("$9.99", 9_990_000, "P1Y"))))
        BillingClient.catalogue += i_2("remove_ads", "inapp", oneTimeOffer = i_2.a_2("$4.99", 4_990_000))
    }

    /** A later open of the app (language chosen before), without waiting out its loading screen. */
    private fun start() {
        Host.online()
        Host.providers()
        // Presetting the language makes the start behave like a later open, past the language
        // choice.
        PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_language_code", "en").apply()
        controller = Host.start(MainActivity::class.java)
    }

    private fun shop() = activity.supportFragmentManager.findFragmentByTag("DialogShop") as ShopDialog?

    private fun closeShop() = shop()!!.binding.closeButton.performClick().also { Host.idle(1) }

    private fun back() = activity.onBackPressed().also { Host.returnFromAd(controller) }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        Host.idle(1)
        Host.returnFromAd(controller)
    }

    private fun pick() = LimitSteps.pick(controller, sites.url("twitter", "1600000000000000001"))

    private fun settings() = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().last().binding.list

    /**
     * Reads row titles from the adapter, not from the screen, so rows scrolled out of view still
     * count.
     */
    private fun titles() = (settings().adapter as SettingsAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it).title } }

    @Test
    fun theShopListsTheStoresOffersFromEachEntryAndAnUnpaidPurchaseLeavesTheUserFree() {
        storeOffers()
        Host.online()
        controller = Host.openHome()
        click(R.id.ivRemoveAds)
        val texts = Host.texts(shop()!!.dialog!!.window!!.decorView)
        // Both subscriptions and the one-time product show their prices, and the yearly plan shows
        // its 7-day trial before its yearly price.
        assertTrue(texts.containsAll(listOf("$1.99", "$4.99", "7 days free trial", "then $9.99 per year")))
        // Paying with no purchase on the account must end with the not-completed toast and leave
        // the remove-ads icon on home.
        shop()!!.binding.purchaseButton2.performClick()
        Host.idle(1)
        assertEquals(activity.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.configViewModel!!.isAdsEnabled())
        closeShop()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivRemoveAds).visibility)

        click(R.id.ivSettings)
        // Second entry: the remove-ads row of settings. It is scrolled into view first because the
        // RecyclerView has no holder for a row that is not laid out.
        val row = titles().indexOf(activity.getString(R.string.settings_remove_ads))
        settings().scrollToPosition(row)
        Host.idle(1)
        settings().findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        Host.idle(1)
        closeShop()
        back()

        // Third entry: the go-VIP button of the limit dialog, reached by starting from 10 saved
        // downloads. The download itself stays waiting.
        LimitSteps.earlierRun(10)
        pick()
        LimitSteps.limit(activity)!!.binding.goVipButton.performClick()
        Host.idle(1)
        assertTrue(shop()!!.isAdded)
        assertEquals(0, LimitSteps.downloads())
    }

    @Test
    fun aPurchaseOnTheAccountIsFoundAtStartAndTheUserIsPremium() {
        // An owned one-time remove_ads purchase sits on the account, and 10 downloads are already
        // saved for today.
        BillingClient.account["inapp"] = arrayListOf(Purchase(
            """{"orderId":"GPA.1","purchaseToken":"token1","productId":"remove_ads","purchaseState":0}""", "sig"))
        LimitSteps.earlierRun(10)
        start()
        // No splash screen and no ad: home at once.
        assertEquals("HomeFragment", Host.screen(activity))
        // Running the looper on gives a start ad the chance to show, and none must.
        Host.idle(6)
        assertNull(FullScreenAd.getShowing())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivRemoveAds).visibility)
        click(R.id.ivSettings)
        assertFalse(titles().contains(activity.getString(R.string.settings_remove_ads)))
        back()
        pick()
        assertNull(LimitSteps.limit(activity))
        assertEquals(1, LimitSteps.downloads())
    }

    @Test
    fun aPurchaseRememberedFromAnEarlierRunButNoLongerOwnedIsDroppedAtStart() {
        // Saved under the "purchases" key of the "iap" preferences, as one one-time order and one
        // subscription order. The account holds neither of them.
        val remembered = """[{"orderId":"GPA.1","products":["remove_ads"],"purchaseToken":"t1"},""" +
            """{"orderId":"GPA.2","products":["subs.remove_ads"],"purchaseToken":"t2"}]"""
        RuntimeEnvironment.getApplication().getSharedPreferences("iap", 0).edit().putString("purchases", remembered).commit()
        start()
        // With the remembered purchases dropped, the start goes through the loading screen, unlike
        // the owned case.
        assertEquals("LoadingFragment", Host.screen(activity))
        assertFalse(activity.configViewModel!!.isAdsEnabled())
    }
}
