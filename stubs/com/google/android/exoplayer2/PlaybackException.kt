// Stands in for ExoPlayer's PlaybackException (error code and its name).
package com.google.android.exoplayer2

class PlaybackException(message: String?, val errorCode: Int) : Exception(message) {
    val errorCodeName: String
        get() = if (errorCode == ERROR_CODE_BEHIND_LIVE_WINDOW) "ERROR_CODE_BEHIND_LIVE_WINDOW" else "ERROR_CODE_$errorCode"

    companion object {
        const val ERROR_CODE_BEHIND_LIVE_WINDOW: Int = 1002
    }
}
