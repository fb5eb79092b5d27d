package appevents

import com.facebook.appevents.AppEvent
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper

/** Sends app events to the on-device processing service of the Facebook SDK. */
object OnDeviceEventSender {
    enum class EventType { MOBILE_APP_INSTALL, CUSTOM_APP_EVENTS }

    @JvmStatic
    fun sendEvents(type: EventType, applicationId: String, appEvents: List<AppEvent>) {
        when (type) {
            EventType.MOBILE_APP_INSTALL -> RemoteServiceWrapper.sendInstallEvent(applicationId)
            EventType.CUSTOM_APP_EVENTS -> RemoteServiceWrapper.sendCustomEvents(applicationId, appEvents)
        }
    }
}
