// Stands in for the AppLovin SDK's logger (shrunk name, not served): b() logs a tagged message.
package com.applovin.impl.sdk

open class y_2 {
    open fun b(tag: String?, message: String) {
        android.util.Log.d(tag ?: "AppLovinSdk", message)
    }
}
