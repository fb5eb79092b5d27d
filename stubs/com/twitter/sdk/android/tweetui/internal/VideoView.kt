// Stands in for Twitter Kit's tweet video view (not served): keeps the play/pause state without
// decoding anything.
package com.twitter.sdk.android.tweetui.internal

import android.content.Context
import android.view.View

class VideoView(context: Context) : View(context) {
    private var playing = false

    /** isPlaying */
    fun b(): Boolean = playing

    /** pause */
    fun d() {
        playing = false
    }

    /** start */
    fun f() {
        playing = true
    }
}
