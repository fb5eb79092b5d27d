// Stands in for ExoPlayer's PlayerView: a FrameLayout holding the player, its controller (rewind,
// play, pause and fast-forward buttons, described as in ExoPlayer's English strings) with its state
// (shown, hidden, disabled), and the error message view. The shrunk names the player overlay calls
// are kept: b() hides the controller, f() tells whether it shows indefinitely, g(indefinitely)
// shows it. Children declared in the layout (the speed label) stay as they are; no video surface
// exists.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ErrorMessageProvider

class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val componentListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            updateControls()
            showController()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = updateControls()

        override fun onPlayerError(error: PlaybackException) = updateControls()
    }

    var player: Player? = null
        set(value) {
            field?.removeListener(componentListener)
            field = value
            value?.addListener(componentListener)
            updateControls()
        }

    /**
     * Only f() reads this in this stub; nothing hides the controller when it elapses, unlike
     * ExoPlayer, which hides it after this many milliseconds without interaction.
     */
    var controllerShowTimeoutMs: Int = 5000

    var controllerVisible: Boolean = false
        private set

    private var errorMessages: ErrorMessageProvider<PlaybackException>? = null

    private var visibilityListener: PlayerControlView.VisibilityListener? = null

    val videoSurfaceView: View? = null

    private fun button(description: String, icon: Int, action: (Player) -> Unit) = ImageButton(context).apply {
        contentDescription = description
        setImageResource(icon)
        setOnClickListener { player?.let(action) }
    }

    private val rewindButton = button("Rewind", android.R.drawable.ic_media_rew) { it.seekBack() }
    private val playButton = button("Play", android.R.drawable.ic_media_play) {
        if (it.playbackState == Player.STATE_IDLE) it.prepare()
        it.play()
    }
    private val pauseButton = button("Pause", android.R.drawable.ic_media_pause) { it.pause() }
    private val fastForwardButton = button("Fast forward", android.R.drawable.ic_media_ff) { it.seekForward() }
    private val controls = LinearLayout(context).apply {
        listOf(rewindButton, playButton, pauseButton, fastForwardButton).forEach { addView(it) }
        visibility = View.GONE
    }
    private val errorMessageView = TextView(context).apply { visibility = View.GONE }

    var useController: Boolean = true
        set(value) {
            field = value
            if (!value) hideController()
        }

    init {
        isClickable = true
        addView(controls, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
        addView(errorMessageView, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
    }

    /** Play or pause shows by the player's state; the error view shows the provider's message. */
    private fun updateControls() {
        val p = player
        val playing = p != null && p.playWhenReady &&
            p.playbackState != Player.STATE_IDLE && p.playbackState != Player.STATE_ENDED
        playButton.visibility = if (playing) View.GONE else View.VISIBLE
        pauseButton.visibility = if (playing) View.VISIBLE else View.GONE
        val message = p?.playerError?.let { errorMessages?.getErrorMessage(it)?.second }
        errorMessageView.text = message
        errorMessageView.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    fun setControllerVisibilityListener(listener: PlayerControlView.VisibilityListener?) {
        visibilityListener = listener
    }

    fun setErrorMessageProvider(provider: ErrorMessageProvider<PlaybackException>?) {
        errorMessages = provider
        updateControls()
    }

    fun setShowFastForwardButton(show: Boolean) {
        fastForwardButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showController() {
        g(f())
    }

    fun hideController() {
        if (controllerVisible) {
            controllerVisible = false
            controls.visibility = View.GONE
            visibilityListener?.onVisibilityChange(View.GONE)
        }
    }

    fun b() = hideController()

    fun f(): Boolean = controllerShowTimeoutMs <= 0

    /**
     * The argument is ignored here: the controller stays until hidden, whereas ExoPlayer uses it
     * to skip the timeout.
     */
    fun g(showIndefinitely: Boolean) {
        if (!useController) return
        if (!controllerVisible) {
            controllerVisible = true
            controls.visibility = View.VISIBLE
            visibilityListener?.onVisibilityChange(View.VISIBLE)
        }
    }

    private companion object {
        const val WRAP = FrameLayout.LayoutParams.WRAP_CONTENT
    }

    override fun performClick(): Boolean {
        super.performClick()
        if (!useController) return false
        if (controllerVisible) hideController() else showController()
        return true
    }
}
