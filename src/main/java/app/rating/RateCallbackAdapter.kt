/*
 * Receives the completed review-info request task. When that task finished successfully, it stores
 * the ReviewInfo result on the RateRequestState passed as target, where RateDialogFragment reads
 * it to launch the review flow.
 */
package app.rating

import app.logging.GetItDoneLogger
import review.ReviewInfo
import tasks.PlayTask

class RateCallbackAdapter(val target: Any) {

    fun onComplete(task: PlayTask<*>) {
        val state = target as RateRequestState

        try {
            val complete = synchronized(task.lock) { task.complete }
            GetItDoneLogger.info("requestReviewFlow " + complete + " , " + task.isSuccessful())
            if (task.isComplete() && task.isSuccessful()) {
                state.reviewInfo = task.getResult() as ReviewInfo?
            }
        } catch (e: Throwable) {

        }
    }
}
