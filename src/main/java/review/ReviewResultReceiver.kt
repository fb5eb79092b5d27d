package review

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import tasks.PlayTaskSource

/** Receives the end of the review dialog activity and completes [source]. */
class ReviewResultReceiver(handler: Handler, val source: PlayTaskSource<String>) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        source.trySetResult(null)
    }
}
