/*
 * Handles a click according to mode: mode 0 treats target as a video holder and calls d() when its
 * video reports b(), otherwise f(); any other mode dismisses target as an InvalidUrlDialog, and a
 * mismatched target throws ClassCastException.
 */
package app.ui

import android.view.View
import app.dialog.InvalidUrlDialog

class ViewClickListener(
    val target : Any,
    val mode : Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                (target as com.twitter.sdk.android.tweetui.a_2).apply {
                    val videoView = a
                    if (videoView.b()) {
                        videoView.d()
                    } else {
                        videoView.f()
                    }
                }
            }
            else -> (target as InvalidUrlDialog).dismiss()
        }
    }
}
