package i1

import android.app.NotificationManager
import android.content.Context

/** NotificationManagerCompat under its shrunk name: b_5 is the platform NotificationManager. */
class v(context: Context) {
    @JvmField
    val b_5: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
