package app.dialog

import android.content.Context
import com.video.downloader.activity.MainActivity

object AppUtils {
    /** Opens the shop (go VIP) when the context is the main screen. */
    fun openVipScreen(context: Context) {
        if (context is MainActivity) {
            context.openShop()
        }
    }
}
