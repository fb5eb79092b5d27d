// Stands in for Firebase Analytics: events and user properties are recorded in memory (readable
// through [events] / [userProperties]) and sent nowhere. [a] (also [client]) is the measurement
// client the code calls directly.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    class Client {
        /** Logs an event. */
        fun c(origin: String?, name: String, params: Bundle?, fromApp: Boolean) {
            synchronized(events) { events.add(name to params) }
        }

        /** The same as [c]. */
        fun logEvent(origin: String?, name: String, params: Bundle?, fromApp: Boolean) = c(origin, name, params, fromApp)

        fun setUserProperty(origin: String?, name: String, value: Any?, fromApp: Boolean) {
            synchronized(userProperties) { userProperties[name] = value?.toString() }
        }
    }

    @JvmField
    val a = Client()

    val client: Client get() = a

    fun logEvent(name: String, params: Bundle?) = a.c(null, name, params, true)

    fun setUserProperty(name: String, value: String?) = a.setUserProperty(null, name, value, true)

    companion object {
        @JvmField
        val events = ArrayList<Pair<String, Bundle?>>()

        @JvmField
        val userProperties = HashMap<String, String?>()

        private val instance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context?): FirebaseAnalytics = instance
    }
}
