/*
 * Defers one of two calls: type 0 shows a MaxMediation banner with the last flag true, and any
 * other type passes a String and Token to a TextConsumer.
 */
package ads.applovin

import android.content.Context
import android.view.ViewGroup
import consumers.TextConsumer
import parser.Token

/**
 * Runs one of two actions, picked by [type].
 */
class ViewRunnable(
    val type: Int,
    val receiver: Any?,
    val argument: Any?,
    val extra: Any?,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                (receiver as MaxMediation).showBanner(argument as Context, extra as ViewGroup?, true)
            }
            else -> {
                (receiver as TextConsumer).accept(argument as String, extra as Token)
            }
        }
    }
}
