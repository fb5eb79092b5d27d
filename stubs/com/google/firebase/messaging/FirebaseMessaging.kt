// Stands in for Firebase Messaging: the registration token is made here once per process;
// nothing is registered with a server.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    /** The token task; typed as its one caller's listener reads it. */
    val token: Task<Any?> get() = Tasks.forResult(localToken)

    private val localToken = java.util.UUID.randomUUID().toString()

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
