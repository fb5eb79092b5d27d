package review

import android.os.IBinder

/** Gives the in-app review service for a binder and the review payload. */
interface ReviewProvider {
    fun fetchReviewPayload(): Any?

    fun asReviewService(binder: IBinder?): Any?
}

/** The in-app review service interface. */
interface ReviewService

/** The in-app review service reached through a binder of another process. */
class ReviewServiceStub(val binder: IBinder) : ReviewService

/** Builds the path elements of a class loader from its binder. */
interface PathElementsFactory {
    fun makePathElements(binder: Any?, previousOperations: ArrayList<*>?, currentOperation: ArrayList<*>?): Array<Any?>?
}
