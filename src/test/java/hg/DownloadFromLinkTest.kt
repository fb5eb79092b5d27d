package hg

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.preference.PreferenceHelper
import com.all.social.video.downloader.R
import com.video.downloader.activity.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import mediastore.MediaStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import sites.SiteServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadFromLinkTest {
    private val sites = SiteServer.start()

    @After
    fun stop() = sites.stop()

    private fun waitFor(seconds: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aTypedLinkOpensTheDownloadSheetWithThePostsQualities() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_language_code", "en").apply()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        waitFor(6) { false }
        controller.pause().resume()
        waitFor(1) { false }
        activity.findViewById<EditText>(R.id.etInputUrl).setText(sites.url("twitter", "1600000000000000001"))
        activity.findViewById<View>(R.id.fabDownload).performClick()
        waitFor(1) { false }
        controller.pause().resume()
        var sheet: BottomSheetDialogFragment? = null
        waitFor(30) {
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().firstOrNull()
            sheet != null
        }
        val list = recycler(sheet!!.dialog!!.window!!.decorView)!!
        assertEquals(2, list.adapter!!.itemCount)
    }
}
