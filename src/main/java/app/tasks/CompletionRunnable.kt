package app.tasks

import com.google.firebase.messaging.d0_2
import com.unity3d.ads.IUnityAdsInitializationListener

/**
 * type 0 always throws, type 1 persists the list d, and any other type reports Unity Ads
 * initialization as complete.
 */
class CompletionRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val yarn = target as QueryInterceptorDatabase
                emptyList<Any?>()
                // No query callback is available to report to
                throw NullPointerException()
            }
            1 -> {
                val tokenListener = target as d0_2
                // Holding d's lock keeps the list from changing while it is joined and written.
                synchronized(tokenListener.d) {
                    val editor = tokenListener.a.edit()
                    val key = tokenListener.b
                    val builder = StringBuilder()
                    for (item in tokenListener.d) {
                        builder.append(item)
                        // c follows every item, the last one included: items "x" and "y" with c =
                        // "," store "x,y,".
                        builder.append(tokenListener.c)
                    }
                    // commit() writes synchronously, so the stored string matches the list as it
                    // was under the lock.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            else -> {
                val listener = target as IUnityAdsInitializationListener
                listener.onInitializationComplete()
            }
        }
    }
}
