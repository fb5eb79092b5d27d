package testhost

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host has no Play Store: the review library's own FakeReviewManager answers for it, so the
 * in-app review loads as on a phone. Every test and the start get it (robolectric.properties).
 */
@Implements(ReviewManagerFactory::class)
class PlayStoreReview {
    companion object {
        @JvmStatic
        @Implementation
        fun create(context: Context): ReviewManager = FakeReviewManager(context)
    }
}
