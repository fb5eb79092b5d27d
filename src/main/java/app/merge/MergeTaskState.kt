package app.merge

/** State reported by a merge of video and audio. */
enum class MergeTaskState {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED
}

typealias DownloadStatus = MergeTaskState

typealias ProgressEvent = MergeTaskProgressData

val MergeTaskProgressData.status: MergeTaskState
    get() = state

/** The merged media's duration in milliseconds (-1 or 0 when unknown). */
val MergeTaskProgressData.total: Long
    get() = duration

val MergeTaskProgressData.error: String?
    get() = errorCode
