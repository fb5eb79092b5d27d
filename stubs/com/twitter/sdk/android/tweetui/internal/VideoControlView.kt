// Stands in for Twitter Kit's tweet video controls (not served): c is the player they drive.
package com.twitter.sdk.android.tweetui.internal

import android.content.Context
import android.widget.FrameLayout

class VideoControlView(context: Context) : FrameLayout(context) {
    @JvmField
    var c: Any? = null

    /** Shows the play or pause state of the player. */
    fun b() {
        isActivated = (c as? VideoView)?.b() == true
    }
}
