/*
 * Compares MediaInfo values by MediaQualityUtils.qualityRank with the arguments swapped, so
 * sorting puts higher ranks first; a non-MediaInfo argument throws ClassCastException.
 */
package com.video.downloader.factory.facebook

import app.media.MediaQualityUtils
import com.video.downloader.data.MediaInfo

// Orders items by descending quality rank
class QualityRankComparator<T> : kotlin.Comparator<Any> {
    override fun compare(p0: Any, p1: Any): Int {
        return compareValues(
            MediaQualityUtils.qualityRank(p1 as MediaInfo),
            MediaQualityUtils.qualityRank(p0 as MediaInfo)
        )
    }

}
