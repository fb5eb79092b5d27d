package com.video.downloader.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.merge.TaskState

/**
 * One downloadable media item and, once queued, its download record (table media_info).
 * The parsers call the constructor positionally in this order; the last four are set later.
 * endCause holds the ordinal of the task state, -1 before the download starts.
 */
@Entity(tableName = "media_info")
data class MediaInfo(
    @PrimaryKey var key: String = "",
    var author: String = "",
    var authorProfileUrl: String = "",
    var caption: String = "",
    var source: String = "",
    var videoUrl: String = "",
    var audioUrl: String = "",
    var type: String = "",
    var qualityLabel: String = "",
    var resolutionLabel: String = "",
    var thumbnail: String = "",
    var duration: Long = 0L,
    var endCause: Int = -1,
    var mediaSourceFrom: String = "",
    var timestamp: Long = 0L,
    var totalLength: Long = 0L,
    var fileName: String = "",
    var localUri: String = ""
) {
    /** Size reported by the server before the download (HEAD / content length); not stored. */
    @Transient
    var fileSize: Long = 0L

    @Transient
    var audioQuality: String = ""

    @Transient
    private var selected: Boolean = false

    val id: String
        get() = key
    var mediaKey: String
        get() = key
        set(value) { key = value }
    var userName: String
        get() = author
        set(value) { author = value }
    var avatarUrl: String
        get() = authorProfileUrl
        set(value) { authorProfileUrl = value }
    var description: String
        get() = caption
        set(value) { caption = value }
    var sourceUrl: String
        get() = source
        set(value) { source = value }
    var siteCode: String
        get() = source
        set(value) { source = value }
    var url: String
        get() = videoUrl
        set(value) { videoUrl = value }
    var mimeType: String
        get() = type
        set(value) { type = value }
    var mediaType: String
        get() = type
        set(value) { type = value }
    var quality: String
        get() = qualityLabel
        set(value) { qualityLabel = value }
    var fileQuality: String
        get() = qualityLabel
        set(value) { qualityLabel = value }
    var resolution: String
        get() = resolutionLabel
        set(value) { resolutionLabel = value }
    var fileResolution: String
        get() = resolutionLabel
        set(value) { resolutionLabel = value }
    var thumbnailUrl: String
        get() = thumbnail
        set(value) { thumbnail = value }
    var durationMs: Long
        get() = duration
        set(value) { duration = value }
    var updatedAt: Long
        get() = timestamp
        set(value) { timestamp = value }
    var totalBytes: Long
        get() = totalLength
        set(value) { totalLength = value }
    var status: Int
        get() = endCause
        set(value) { endCause = value }
    var stateOrdinal: Int
        get() = endCause
        set(value) { endCause = value }
    var uri: String
        get() = localUri
        set(value) { localUri = value }

    /** What the download list shows as the item's name. */
    val title: String
        get() = fileName

    /** Where the player opens the file: the content or file URI the download was written to. */
    val filePath: String
        get() = localUri
    val path: String
        get() = localUri

    // The download tasks take these as the part URLs and generateFileName reads the extension
    // from them.
    val videoName: String
        get() = videoUrl
    val audioName: String
        get() = audioUrl
    val videoExtension: String
        get() = videoUrl
    val audioExtension: String
        get() = audioUrl

    fun hasVideo(): Boolean = videoUrl.isNotEmpty()

    fun hasAudio(): Boolean = audioUrl.isNotEmpty()

    fun isVideo(): Boolean = videoUrl.isNotEmpty()

    fun isCompleted(): Boolean = endCause == TaskState.COMPLETED.ordinal

    fun isDownloaded(): Boolean = isCompleted()

    fun isFinished(): Boolean = isCompleted()

    fun isSelected(): Boolean = selected

    fun setSelected(value: Boolean) {
        selected = value
    }
}
