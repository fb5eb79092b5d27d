package review

import android.os.Handler
import android.os.Looper

/** Play review's manager: the review service [service] and the handler its results come back on. */
class ReviewManager(val service: ManagerFactory) {

    /** Handler of the result receiver that the review dialog activity answers through. */
    val handler = Handler(Looper.getMainLooper())
}
