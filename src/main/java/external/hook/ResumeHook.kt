package external.hook

import android.app.Activity
import app.logging.AppLogger

/**
 * Called first in MainActivity.onResume: the point where outside SDK code hooked the resume of
 * the main screen. No such SDK is part of this build, so only the call is logged.
 */
object ResumeHook {
    @JvmStatic
    fun onResume(activity: Activity) {
        AppLogger.debug("resume ${activity.javaClass.simpleName}")
    }
}
