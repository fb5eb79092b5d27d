/*
 * Opens this app's store page. It first tries a market intent and prefers the Play Store app when
 * one of the resolved handlers is that app. If nothing can handle the market link, it falls back
 * to the web listing. Both launches are posted to MainHandler, and any exception quietly ends the
 * action.
 */
package app.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.platform.f0_2
import app.task.MainHandler
import util.OpenStoreAppTask
import util.StartActivityTask

class RateAppAction(private val context: Context) : f0_2() {
    override fun r() {
        val packageName = context.packageName

        try {
            val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            // NEW_TASK is needed because the context may not be an activity, and starting an
            // activity from a non-activity context requires that flag.
            marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val matches: List<ResolveInfo> = context.packageManager.queryIntentActivities(marketIntent, 0)
            if (matches.isEmpty()) {
                val webIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MainHandler.post(StartActivityTask(context, webIntent))
            } else {
                // Only a match from the Play Store app's package pins the component; if no match
                // qualifies, the system chooses the handler.
                for (info in matches) {
                    if(info.activityInfo.applicationInfo.packageName == "com.android.vending") {
                        marketIntent.component = ComponentName(info.activityInfo.applicationInfo.packageName,
                            info.activityInfo.name)
                    }
                }

                MainHandler.post(OpenStoreAppTask(context, marketIntent))
            }
        } catch (ignored: Exception) {
        }
    }

}
