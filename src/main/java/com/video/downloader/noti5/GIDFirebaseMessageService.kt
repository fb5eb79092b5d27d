/*
 * Handles incoming push messages by logging each message's id together with its custom string
 * payload. If the message has no data map yet, one is built from the message's entries and stored
 * back on the message before the debug log line reads it. Only string values are kept, and
 * reserved routing keys are dropped.
 */
package com.video.downloader.noti5

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.logging.GetItDoneLogger
import androidx.collection.ArrayMap

/** push noti handler. */
class GIDFirebaseMessageService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        var messageId = message.c.getString("google.message_id")
        // Falls back to the plain key; if both keys are absent, the id is logged as null.
        if (messageId == null) {
            messageId = message.c.getString("message_id")
        }
        // Build the data map from the bundle, skipping the reserved keys
        if (message.d == null) {
            val customData = ArrayMap<String, String>()
            val bundle = message.c
            for (key in bundle.keySet()) {
                val value = bundle[key]
                // Any value that is not a String becomes null through the safe cast and is
                // skipped.
                val valueString = value as? String
                if (valueString != null) {
                    // For example, "google.sent_time", "gcm.n.title" and "from" are all excluded,
                    // while a key like "url" is kept.
                    if (key.startsWith("google.")
                        || key.startsWith("gcm.")
                        || key == "from"
                        || key == "message_type"
                        || key == "collapse_key"
                    ) {
                        continue
                    }
                    customData[key] = valueString
                }
            }
            message.d = customData
        }
        GetItDoneLogger.debug("GIDFirebaseMessageService onMessageReceived $messageId , ${message.d}")
    }
}
