/*
 * A panel for choosing the playback speed from five fixed values, one for each speed button.
 * Picking a button sets the new speed while keeping the current pitch, marks that button as
 * selected, and writes the speed label both here and in the player view. It then hides the panel,
 * turns the player's controller back on and calls the dismiss listener. A tap on the panel's
 * background does the same hide, restore and notify steps without changing the speed.
 */
package com.video.downloader.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.all.social.video.downloader.R
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ui.PlayerView

class PlaySpeedControlView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet), View.OnClickListener {

    /**
     * Called each time the panel hides, whether from a background tap or after a speed change.
     */
    interface DismissListener {
        fun onDismiss()
    }

    var playerView: PlayerView? = null
    var childrenCache: HashMap<Int, View?>? = null

    /**
     * Index i matches btnSpeed(i+1), so btnSpeed2, selected in init, is the 1x entry.
     */
    private val listSpeed =
        floatArrayOf(0.5f, 1f, 1.5f, 2f, 3f)

    private var dismissListener: DismissListener? = null

    fun getOnDismissListener(): DismissListener? = dismissListener

    fun setOnDismissListener(onDismiss: DismissListener) {
        dismissListener = onDismiss
    }

    fun findCachedView(id: Int): View? {
        if (childrenCache == null) {
            childrenCache = HashMap()
        }
        var v = childrenCache!![id]
        if (v == null) {
            v = findViewById(id)
            childrenCache!![id] = v
        }
        return v
    }

    init {
        inflate(context, R.layout.change_play_speed_layout, this)
        setOnClickListener(this)
        findCachedView(R.id.btnSpeed1)?.setOnClickListener(this)
        findCachedView(R.id.btnSpeed2)?.setOnClickListener(this)
        findCachedView(R.id.btnSpeed3)?.setOnClickListener(this)
        findCachedView(R.id.btnSpeed4)?.setOnClickListener(this)
        findCachedView(R.id.btnSpeed5)?.setOnClickListener(this)
        // Marks only the selection state; the player's speed is left as it is.
        findCachedView(R.id.btnSpeed2)?.isSelected = true
    }

    override fun onClick(v: View?) {
        if (v == null)
            return
        if (v == this) {
            playerView?.useController = true
            this.visibility = View.GONE
            dismissListener?.onDismiss()
            return
        }
        when (v.id) {
            R.id.btnSpeed1 -> {
                setSpeed(0)
            }
            R.id.btnSpeed2 -> {
                setSpeed(1)
            }
            R.id.btnSpeed3 -> {
                setSpeed(2)
            }
            R.id.btnSpeed4 -> {
                setSpeed(3)
            }
            R.id.btnSpeed5 -> {
                setSpeed(4)
            }
        }
    }

    /**
     * speedPosition must be 0 to 4, the indices of listSpeed. With no player attached it returns
     * before hiding the panel, so the listener is not called.
     */
    fun setSpeed(speedPosition: Int) {
        if (playerView != null) {
            if (playerView!!.player == null)
                return
            val currentParams = playerView!!.player!!.playbackParameters
            val speed = listSpeed[speedPosition]

            val speedTextView = findCachedView(R.id.tvCurrentPlaySpeed) as TextView
            val speedRadios = listOf(
                findCachedView(R.id.btnSpeed1),
                findCachedView(R.id.btnSpeed2),
                findCachedView(R.id.btnSpeed3),
                findCachedView(R.id.btnSpeed4),
                findCachedView(R.id.btnSpeed5)
            )
            // Exactly one button ends up selected, the one at speedPosition.
            speedRadios.forEachIndexed { index, view ->
                view!!.isSelected = index == speedPosition
            }
            // Formatted with the default locale, for example 1.5f gives "1.5x" and 0.5f gives
            // "0.5x".
            val text = "%.1fx".format(speed)
            speedTextView.text = text
            val newParams = PlaybackParameters(speed, currentParams.pitch)
            playerView!!.player!!.setPlaybackParameters(newParams)
            this.visibility = View.GONE
            // Puts the same label in the player's tvSpeed view if its layout has one.
            playerView?.findViewById<TextView>(R.id.tvSpeed)?.text = text
            playerView!!.useController = true
            dismissListener?.onDismiss()
        }
    }
}
