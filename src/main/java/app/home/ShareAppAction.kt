/*
 * While the fragment is attached, posts a share task carrying the app name and a Play Store
 * listing link built from the context's package name. The fragment supplies the activity and the
 * string resource.
 */
package app.home

import android.content.Context
import androidx.compose.ui.platform.f0_2
import app.task.MainHandler
import app.task.ShareTextTask
import com.all.social.video.downloader.R

class ShareAppAction(private val context: Context, private val fragment: SettingsFragment) : f0_2()  {
    override fun r() {
        if(fragment.activity == null)
            return

        MainHandler.post(ShareTextTask(fragment.requireActivity(),
            fragment.resources.getString(R.string.app_name),
            "https://play.google.com/store/apps/details?id=" + context.packageName))
    }
}
