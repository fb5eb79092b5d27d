// Stands in for Firebase Messaging's shared-preferences queue under its shrunk name: [a] the
// preferences, [b] the key, [c] the separator written after each item, [d] the items.
package com.google.firebase.messaging

import android.content.SharedPreferences
import java.util.ArrayDeque

class d0_2(
    @JvmField val a: SharedPreferences,
    @JvmField val b: String,
    @JvmField val c: String
) {
    @JvmField
    val d = ArrayDeque<String>()
}
