// Stands in for Firebase Messaging's intent-with-result holder under its shrunk name (not served):
// [a] the intent, [b] the task completed when its handling ends.
package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class n0_2 {
    class a_2(@JvmField val a: Intent) {
        @JvmField
        val b = TaskCompletionSource<Void?>()
    }
}
