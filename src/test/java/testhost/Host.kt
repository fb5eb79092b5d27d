package testhost

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.preference.PreferenceHelper
import com.all.social.video.downloader.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.liulishuo.okdownload.OkDownloadProvider
import com.video.downloader.activity.MainActivity
import mediastore.MediaStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

/** The host's part that the tests share: the device's network, the looper, and reading the screen. */
object Host {
    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper (and real time, for background threads) until [done] or [seconds]. */
    fun waitFor(seconds: Long, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return done()
    }

    /** The device on a network with internet; [wifi] false makes it a metered mobile network. */
    fun online(wifi: Boolean = true) {
        // Normal permissions of the manifest, which a device grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (wifi) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        } else shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun offline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * What a device has from its start: the content providers it creates (okdownload's and the
     * MediaStore stand-in) and free storage (8 GB of 16 GB; Robolectric reports none until told).
     */
    fun providers() {
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000)
    }

    /** Builds and starts [cls] with [intent]; [close] destroys it again. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }

    /** Destroys what [start] built, so that no screen of one test reacts to app-wide events of the next. */
    fun close() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** A later open (language chosen before) of MainActivity on home, with [intent] if given. */
    fun openHome(intent: Intent? = null): ActivityController<MainActivity> {
        providers()
        PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_language_code", "en").apply()
        val controller = start(MainActivity::class.java, intent)
        idle(6)
        returnFromAd(controller)
        return controller
    }

    /** A full-screen ad covers the activity while it shows; the screen changes once it is back. */
    fun returnFromAd(controller: ActivityController<out Activity>) {
        controller.pause().resume()
        idle(1)
    }

    /** Types [link] on home and taps the download button, as a user does. */
    fun submit(controller: ActivityController<MainActivity>, link: String) {
        controller.get().findViewById<EditText>(R.id.etInputUrl).setText(link)
        controller.get().findViewById<View>(R.id.fabDownload).performClick()
        waitFor(1)
        returnFromAd(controller)
    }

    /** The bottom sheet on [activity] once it shows (the parsers run on other threads). */
    fun sheet(activity: FragmentActivity): BottomSheetDialogFragment? {
        var sheet: BottomSheetDialogFragment? = null
        waitFor(30) {
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().firstOrNull()
            sheet != null
        }
        return sheet
    }

    /** Picks row [row] of the download sheet. */
    fun pick(controller: ActivityController<MainActivity>, row: Int = 0) {
        recycler(sheet(controller.get())!!.dialog!!.window!!.decorView)!!.getChildAt(row).performClick()
        waitFor(1)
        returnFromAd(controller)
    }

    fun screen(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.last { it.isVisible }.javaClass.simpleName

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }
}
