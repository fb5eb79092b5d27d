/*
 * Callers fill in the mutable notification fields, then build copies them all into a fresh
 * NotificationCompat.Builder for channelId and adds each action as a button, in list order.
 * Because build starts a new builder each time, it can be called again after fields change.
 * limitLength is separate: build does not trim text, so callers cut titles and texts themselves
 * before setting them.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * Collects the parts of a notification (as NotificationCompat.Builder keeps them) and builds it.
 * Only [Notification.icon] of [notification] is read, as the small icon.
 */
class NotificationBuilder(val context: Context, val channelId: String) {
    val notification = Notification()
    var color: Int = 0
    var contentTitle: CharSequence? = null
    var contentText: CharSequence? = null
    var priority: Int = NotificationCompat.PRIORITY_DEFAULT
    var contentIntent: PendingIntent? = null
    val actions = ArrayList<NotificationAction>()
    /**
     * Set only through setAutoCancel, which returns this for chaining.
     */
    private var autoCancel = false

    fun setAutoCancel(autoCancel: Boolean): NotificationBuilder {
        this.autoCancel = autoCancel
        return this
    }

    fun build(): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setColor(color)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setPriority(priority)
            .setContentIntent(contentIntent)
            .setAutoCancel(autoCancel)
        for (action in actions) {
            builder.addAction(action.icon, action.title, action.intent)
        }
        return builder.build()
    }

    companion object {
        /**
         * 5 * 1024 = 5120 characters, so a 6000-character text keeps only its first 5120.
         */
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        /** Cuts text longer than a notification field holds. */
        @JvmStatic
        fun limitLength(text: CharSequence?): CharSequence? {
            if (text == null) return null
            return if (text.length > MAX_CHARSEQUENCE_LENGTH) text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else text
        }
    }
}
