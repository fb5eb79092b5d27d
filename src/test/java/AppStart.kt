import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.video.downloader.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sites.SiteServer
import testhost.Host
import java.time.Duration

/**
 * The start: Android's part of opening the app, under Robolectric. Puts the device on a Wi-Fi network,
 * creates the providers and free storage a device has, builds the manifest's launcher
 * activity through the manifest's Application (with -Dlink=... as a shared link), runs the main
 * looper for -Dseconds=N (default 10) and prints what the screen shows.
 * mvn -B -q test -Dtest=AppStart [-Dlink=URL] [-Dseconds=N]
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val sites = SiteServer.start()
        Host.online()
        Host.providers()
        println("Site stand-in: ${sites.baseUrl}")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        System.getProperty("link")?.takeIf { it.isNotEmpty() }?.let {
            intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it.replace("SITE", sites.baseUrl))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(System.getProperty("seconds", "10").toLong()))
        println("Screen of ${activity.javaClass.simpleName}:")
        activity.supportFragmentManager.fragments.forEach { println("  fragment ${it.javaClass.simpleName}") }
        show(activity.window.decorView, "  ")
        sites.stop()
    }

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), indent)
    }
}
