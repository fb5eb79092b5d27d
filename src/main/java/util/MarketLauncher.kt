package util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper

object MarketLauncher {
    /**
     * One handler on the main looper is shared by every call, so load may be called from any
     * thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    fun load(context: Context) {
        val packageName = context.packageName
        val intent: Intent
        val others: List<ResolveInfo>
        val isEmpty: Boolean
        try {
            intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            // NEW_TASK is needed because the context may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            others = context.getPackageManager().queryIntentActivities(intent, 0)
            isEmpty = others.isEmpty()
        } catch (e: Exception) {
            return
        }
        val mainThread: Handler = mainHandler
        try {
            if (isEmpty) {
                val browseAppIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                browseAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mainThread.post(StartActivityTask(context, browseAppIntent))
            } else {
                // If several resolvers come from that package the last one wins; with none, the
                // intent stays implicit and the system picks.
                for (info in others) {
                    if ("com.android.vending" == info.activityInfo.applicationInfo.packageName) {
                        val activityInfo = info.activityInfo
                        intent.component = ComponentName(
                            activityInfo.applicationInfo.packageName,
                            activityInfo.name
                        )
                    }
                }
                mainThread.post(OpenStoreAppTask(context, intent))
            }
        } catch (e: Exception) {
        }
    }
}
