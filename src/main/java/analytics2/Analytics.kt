/*
 * Lazily creates a single FirebaseAnalytics instance using double-checked locking on a volatile
 * field, so concurrent first callers share one instance.
 */
package analytics2

import com.google.firebase.analytics.FirebaseAnalytics

@Volatile
private var analytics: FirebaseAnalytics? = null
private val lock = Any()

fun getAnalytics(): FirebaseAnalytics {
    if (analytics == null) {
        synchronized(lock) {
            if (analytics == null) {
                val app: ic.d_2 = ic.d_2.b()
                app.a()
                analytics = FirebaseAnalytics.getInstance(app.a)
            }
        }
    }
    return analytics!!
}
