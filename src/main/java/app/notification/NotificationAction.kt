package app.notification

import android.app.PendingIntent

/** A button of a notification. */
class NotificationAction(val icon: Int, val title: CharSequence?, val intent: PendingIntent?)
