package app.entity

import com.twitter.sdk.android.core.models.MediaEntity
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.models.VideoInfo

object VideoEntityUtils {
    /** The first video or animated GIF of the tweet, from extended_entities before entities. */
    @JvmStatic
    fun getVideoEntity(tweet: Tweet): MediaEntity? {
        val media = tweet.extendedEntities?.media.orEmpty() + tweet.entities?.media.orEmpty()
        return media.firstOrNull { it.n == "video" || it.n == "animated_gif" }
    }

    /** The entity's video info when it lists at least one variant. */
    @JvmStatic
    fun getVideoInfo(entity: MediaEntity): VideoInfo? {
        return entity.videoInfo?.takeIf { !it.variants.isNullOrEmpty() }
    }
}
