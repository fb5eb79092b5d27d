package app.events

import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.InternalAppEventsLogger

/** A clicked view whose app event is predicted on device; [activityName] names its screen. */
class ClickedView(val activityName: String) {

    object EventLogger {
        /** Logs the predicted event for the clicked text, with the features it was predicted from. */
        @JvmStatic
        fun processPrediction(companion: Companion, prediction: String, eventName: String, denseFeature: FloatArray) {
            val bundle = Bundle()
            bundle.putString("_button_text", eventName)
            bundle.putString("_dense", denseFeature.joinToString(","))
            InternalAppEventsLogger(FacebookSdk.getApplicationContext()).logEventImplicitly(prediction, bundle)
        }
    }

    companion object {
        val companion: Companion get() = this
    }
}
