/*
 * Sends a one-time install event for an application id: a run with no stored ping time calls
 * OnDeviceEventSender, then saves the current time so later runs skip the send. Failures are
 * reported through FensaTix.
 */
package appevents

import android.content.Context
import app.fensatix.FensaTix

class InstallPingTask(val context: Context, val applicationId: String) : Runnable {

    val PREFERENCE_NAME = "com.facebook.sdk.attributionTracking"

    override fun run() {
        if (FensaTix.isCrashing(this)) {
            return
        }

        try {
            val sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            val key = "${applicationId}pingForOnDevice"
            val lastPingTime = sp.getLong(key, 0)
            // 0 means never pinged. The time is saved even when the send was skipped or threw, so
            // a failed send is not retried.
            if (lastPingTime == 0L) {
                if (!FensaTix.isCrashing(OnDeviceEventSender::class.java)) {
                    try {
                        OnDeviceEventSender.sendEvents(OnDeviceEventSender.EventType.MOBILE_APP_INSTALL, applicationId, emptyList())
                    } catch (th: Throwable) {
                        FensaTix.handleCrash(OnDeviceEventSender::class.java, th)
                    }
                }
                sp.edit().apply {
                    putLong(key, System.currentTimeMillis())
                    apply()
                }
            }
        } catch (th: Throwable) {
            FensaTix.handleCrash(this, th)
        }
    }
}
