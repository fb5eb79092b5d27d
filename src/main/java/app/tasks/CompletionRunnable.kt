/*
 * Runs a deferred completion step picked by type. Type 1 saves a queue's items as one joined
 * string under a fixed key, and any type above 1 tells an initialization listener that it
 * finished.
 */
package app.tasks

import com.google.firebase.messaging.d0_2
import com.unity3d.ads.IUnityAdsInitializationListener

class CompletionRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val database = target as QueryInterceptorDatabase
                // No query callback is available to report to
                throw NullPointerException()
            }
            1 -> {
                val preferencesQueue = target as d0_2
                // The join and the write both run under the lock on d. Each item is followed by
                // the separator c, so items x and y with separator ; are stored as "x;y;" with a
                // trailing separator.
                synchronized(preferencesQueue.d) {
                    val editor = preferencesQueue.a.edit()
                    val key = preferencesQueue.b
                    val builder = StringBuilder()
                    for (item in preferencesQueue.d) {
                        builder.append(item)
                        builder.append(preferencesQueue.c)
                    }
                    // commit() runs while the lock is held, so two runs on the same queue write
                    // one after the other.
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
