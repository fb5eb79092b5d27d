package review

import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory

/** The in-app review service of one app, from the served Play review library. */
class ManagerFactory(context: Context) {

    /** Runs the requests made to the service. */
    val requests = Requests()

    /** The package name the review is asked for. */
    val packageName: String = context.packageName

    val manager: com.google.android.play.core.review.ReviewManager = ReviewManagerFactory.create(context)

    class Requests {
        fun run(request: Runnable) {
            request.run()
        }
    }
}
