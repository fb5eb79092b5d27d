// Stands in for Firebase Messaging's RemoteMessage: [c] the message bundle, [d] its data map,
// built on first use.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(@JvmField val c: Bundle) {
    @JvmField
    var d: Map<String, String>? = null
}
