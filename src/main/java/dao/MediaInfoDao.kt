package dao

import com.google.common.util.concurrent.ListenableFuture
import com.video.downloader.data.MediaInfo

/**
 * Access to the media_info table. Every call runs on the database's query executor and reports
 * through the returned future.
 */
interface MediaInfoDao {
    /** All rows, newest first. */
    fun getAll(): ListenableFuture<List<MediaInfo>>

    /** Inserts or replaces the rows; the future holds their row ids. */
    fun insert(mediaInfos: List<MediaInfo>): ListenableFuture<List<Long>>

    /** The future holds the number of rows changed. */
    fun update(mediaInfos: List<MediaInfo>): ListenableFuture<Int>

    /** The future holds the number of rows deleted. */
    fun delete(mediaInfos: List<MediaInfo>): ListenableFuture<Int>
}
