package events

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

/** The Facebook SDK's app events feature: once enabled, its task flushes the queued events. */
object EventsFeature {
    const val TAG = "EventsFeature"
}

class EventsTask private constructor() : Runnable {
    companion object {
        @JvmField
        val INSTANCE = EventsTask()
    }

    override fun run() {
        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).flush()
    }
}
