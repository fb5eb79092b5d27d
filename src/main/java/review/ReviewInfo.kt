package review

import android.app.PendingIntent
import android.os.Parcel

/** Play review's ReviewInfo: the confirmation intent that the review dialog activity starts. */
class ReviewInfo(private val pendingIntent: PendingIntent) {

    fun confirmationIntent(): PendingIntent = pendingIntent

    companion object {

        /** Reads the intent out of the served ReviewInfo through its parcel form. */
        @JvmStatic
        fun from(info: com.google.android.play.core.review.ReviewInfo): ReviewInfo {
            val parcel = Parcel.obtain()
            try {
                info.writeToParcel(parcel, 0)
                parcel.setDataPosition(0)
                @Suppress("DEPRECATION")
                return ReviewInfo(parcel.readParcelable(PendingIntent::class.java.classLoader)!!)
            } finally {
                parcel.recycle()
            }
        }
    }
}
