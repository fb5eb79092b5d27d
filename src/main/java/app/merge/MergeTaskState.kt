package app.merge

/** State reported by a merge of video and audio. */
enum class MergeTaskState {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED
}
