package util

import android.content.Context
import android.content.Intent

/** Starts the Play web page intent that MarketLauncher posts to the main thread. */
class StartActivityTask(val context: Context, val intent: Intent) : Runnable {
    override fun run() {
        context.startActivity(intent)
    }
}
