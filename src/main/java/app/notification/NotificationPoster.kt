/*
 * Posts through NotificationManagerCompat; posting again with the same tag and id replaces the
 * earlier notification.
 */
package app.notification

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Posts notifications under a tag and id. */
class NotificationPoster(context: Context) {
    private val manager = NotificationManagerCompat.from(context)

    fun notify(tag: String?, id: Int, notification: Notification) {
        // With a null tag, the id alone identifies the notification.
        manager.notify(tag, id, notification)
    }
}
