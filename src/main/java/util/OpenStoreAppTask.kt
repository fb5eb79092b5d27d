package util

import android.content.Context
import android.content.Intent

/** Starts the store intent that MarketLauncher posts to the main thread. */
class OpenStoreAppTask(val context: Context, val intent: Intent) : Runnable {
    override fun run() {
        context.startActivity(intent)
    }
}
