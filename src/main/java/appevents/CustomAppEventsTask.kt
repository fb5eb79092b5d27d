package appevents

import com.facebook.appevents.AppEvent
import app.fensatix.FensaTix

class CustomAppEventsTask(val applicationId: String, val appEvent: AppEvent) : Runnable {

    override fun run() {
        // Does nothing once FensaTix flags this task.
        if (FensaTix.isCrashing(this)) {
            return
        }

        try {
            val appEvents = listOf(appEvent)
            if (!FensaTix.isCrashing(OnDeviceEventSender::class.java)) {
                try {
                    OnDeviceEventSender.sendEvents(OnDeviceEventSender.EventType.CUSTOM_APP_EVENTS, applicationId, appEvents)
                } catch (th: Throwable) {
                    // Recorded against OnDeviceEventSender rather than this task, so the outer catch
                    // does not see it.
                    FensaTix.handleCrash(OnDeviceEventSender::class.java, th)
                }
            }
        } catch (th: Throwable) {
            FensaTix.handleCrash(this, th)
        }
    }
}
