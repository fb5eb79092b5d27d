package ads.applovin

import analytics.PlaybackListener
import com.applovin.exoplayer2.l.p_2
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.internal.a_2
import playerutil.Listeners
import java.util.Date

/**
 * type picks the branch only for Listeners.Event. The other interfaces read obj and obj2 with
 * their own fixed types.
 */
class CallbackAdapter(
    val obj: Any?,
    val type: Int,
    val obj2: Any?,
) : AppLovinSdk.SdkInitializationListener, p_2.a_2, Listeners.Event, Continuation<Any?, Any?> {

    override fun invoke(listener: Any?) {
        when (type) {
            1 -> {
                com.applovin.exoplayer2.a.a_2.R(
                    obj as com.applovin.exoplayer2.a.b_2.a_2,
                    obj2 as com.applovin.exoplayer2.c.e_2,
                    listener as com.applovin.exoplayer2.a.b_2
                )
            }
            // Only 1 and 2 are special; every other type value is handled as an error event.
            2 -> {
                (listener as PlaybackListener).onNotified()
            }
            else -> {
                (listener as PlaybackListener).onError(obj as PlaybackListener.EventInfo, obj2 as Exception)
            }
        }
    }

    /**
     * MaxMediation is marked initialized before the optional completion in obj2 runs, so the
     * completion sees the flag set.
     */
    override fun onSdkInitialized(appLovinSdkConfiguration: AppLovinSdkConfiguration?) {
        (obj as MaxMediation).initialized.set(true)
        (obj2 as Function0<*>?)?.invoke()
    }

    // Records the outcome of a remote config fetch.
    override fun then(t: Task<Any?>): Any? {
        val fetchHandler = obj as a_2
        val fetchTime = obj2 as Date
        if (t.isSuccessful) {
            val metadata = fetchHandler.g
            // Both writes happen under the metadata lock, so status and time are stored together.
            synchronized(metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", fetchTime.time).apply()
            }
        } else {
            val exception = t.exception
            // A failed task with no exception leaves the stored metadata unchanged.
            if (exception != null) {
                if (exception is FirebaseRemoteConfigFetchThrottledException) {
                    fetchHandler.g.d()
                } else {
                    fetchHandler.g.c()
                }
            }
        }
        // Returns the task itself, so the original result passes through unchanged.
        return t
    }
}
