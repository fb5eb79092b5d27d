// Stands in for ExoPlayer's PlaybackException (error code and its name).
package com.google.android.exoplayer2

class PlaybackException(message: String?, val errorCode: Int) : Exception(message) {
    /**
     * Only three codes are named here; ExoPlayer names every defined code.
     */
    val errorCodeName: String
        get() = when (errorCode) {
            ERROR_CODE_BEHIND_LIVE_WINDOW -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
            ERROR_CODE_IO_FILE_NOT_FOUND -> "ERROR_CODE_IO_FILE_NOT_FOUND"
            ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
            else -> "ERROR_CODE_$errorCode"
        }

    companion object {
        const val ERROR_CODE_BEHIND_LIVE_WINDOW: Int = 1002
        const val ERROR_CODE_IO_FILE_NOT_FOUND: Int = 2005
        const val ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED: Int = 3003
    }
}
