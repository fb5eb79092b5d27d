package ac

import review.ManagerFactory
import review.ReviewInfo
import tasks.PlayTaskSource

/** The in-app review request: asks the served review service and completes [source] with a [ReviewInfo]. */
class e_2(val service: ManagerFactory, val source: PlayTaskSource<Any?>, val requestSource: PlayTaskSource<Any?>) : Runnable {

    override fun run() {
        service.manager.requestReviewFlow().addOnCompleteListener { task ->
            val exception = task.exception
            if (exception == null) {
                source.trySetResult(ReviewInfo.from(task.result))
            } else {
                source.trySetException(exception)
            }
        }
    }
}
