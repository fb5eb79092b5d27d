// Stands in for the shrunk Firebase Analytics KTX holder: a() returns the analytics instance.
package oc

import com.google.firebase.analytics.FirebaseAnalytics

object a_2 {
    @JvmStatic
    fun a(): FirebaseAnalytics = FirebaseAnalytics.getInstance(null)
}
