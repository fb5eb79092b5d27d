// Stands in for ExoPlayer's PlayerView: a FrameLayout holding the player and the controller state
// (shown, hidden, disabled). The shrunk names the player overlay calls are kept: b() hides the
// controller, f() tells whether it shows indefinitely, g(indefinitely) shows it. Children declared
// in the layout (the speed label) stay as they are; no video surface exists.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ErrorMessageProvider

class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var player: Player? = null

    var controllerShowTimeoutMs: Int = 5000

    var controllerVisible: Boolean = false
        private set

    private var fastForwardButtonShown: Boolean = false

    private var errorMessages: ErrorMessageProvider<PlaybackException>? = null

    private var visibilityListener: PlayerControlView.VisibilityListener? = null

    val videoSurfaceView: View? = null

    var useController: Boolean = true
        set(value) {
            field = value
            if (!value) hideController()
        }

    init {
        isClickable = true
    }

    fun setControllerVisibilityListener(listener: PlayerControlView.VisibilityListener?) {
        visibilityListener = listener
    }

    fun setErrorMessageProvider(provider: ErrorMessageProvider<PlaybackException>?) {
        errorMessages = provider
    }

    fun setShowFastForwardButton(show: Boolean) {
        fastForwardButtonShown = show
    }

    fun showController() {
        g(f())
    }

    fun hideController() {
        if (controllerVisible) {
            controllerVisible = false
            visibilityListener?.onVisibilityChange(View.GONE)
        }
    }

    fun b() = hideController()

    fun f(): Boolean = controllerShowTimeoutMs <= 0

    fun g(showIndefinitely: Boolean) {
        if (!useController) return
        if (!controllerVisible) {
            controllerVisible = true
            visibilityListener?.onVisibilityChange(View.VISIBLE)
        }
    }

    override fun performClick(): Boolean {
        super.performClick()
        if (!useController) return false
        if (controllerVisible) hideController() else showController()
        return true
    }
}
