/*
 * Carries a merge's state, percent, duration and optional error code.
 */
package app.merge

data class MergeTaskProgressData(val state: MergeTaskState, val percent: Int,
    val duration: Long, val errorCode: String? = null)
