package app.merge

/** Receives the progress and the end of a merge. */
interface MergeTaskListener {
    fun onMergeStateChanged(data: MergeTaskProgressData)

    fun onProgress(data: MergeTaskProgressData) {
        onMergeStateChanged(data)
    }
}
