/*
 * Implements three callback interfaces with untyped obj and obj2 that each method casts as it
 * needs. invoke picks by type: 1 passes both fields and the listener to a static call, 2 notifies
 * a PlaybackListener, and any other value sends obj and obj2 to its onError.
 */
package ads.applovin

import analytics.PlaybackListener
import com.applovin.exoplayer2.l.p_2
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import playerutil.Listeners

class CallbackAdapter(
    val obj: Any?,
    val type: Int,
    val obj2: Any?,
) : AppLovinSdk.SdkInitializationListener, p_2.a_2<Any?>, Listeners.Event {

    override fun invoke(listener: Any?) {
        when (type) {
            1 -> {
                com.applovin.exoplayer2.a.a_2.R(
                    obj as com.applovin.exoplayer2.a.b_2.a_2,
                    obj2 as com.applovin.exoplayer2.c.e_2,
                    listener as com.applovin.exoplayer2.a.b_2
                )
            }
            2 -> {
                (listener as PlaybackListener).onNotified()
            }
            else -> {
                (listener as PlaybackListener).onError(obj as PlaybackListener.EventInfo, obj2 as Exception)
            }
        }
    }

    /**
     * The flag is set before obj2 runs, so that callback already sees initialization as done; a
     * null obj2 is skipped.
     */
    override fun onSdkInitialized(appLovinSdkConfiguration: AppLovinSdkConfiguration?) {
        (obj as MaxMediation).initialized.set(true)
        (obj2 as Function0<*>?)?.invoke()
    }
}
