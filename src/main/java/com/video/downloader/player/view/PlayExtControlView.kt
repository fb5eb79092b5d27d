/*
 * An overlay laid over a PlayerView that offers rotate, lock and mute buttons, with every click
 * handled in one onClick. The host must set playerView and activity; until then the buttons do
 * nothing. Locking turns off the player's own controller and hides the rotate and mute buttons.
 * While the view is locked, a tap on the overlay shows the lock button, and HideHandler hides it
 * again 4000 ms later. The view's isClickable flag is what lets that tap through: it is turned off
 * while the lock button is showing and turned back on once the button is hidden.
 */
package com.video.downloader.player.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.all.social.video.downloader.R
import com.google.android.exoplayer2.z_2
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.ref.WeakReference

class PlayExtControlView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet), View.OnClickListener {

    /**
     * When this is null, the lock branch only swaps button visibility and icons, and the mute
     * branch does nothing.
     */
    var playerView: PlayerView? = null

    /**
     * Used only to request an orientation, so when this is null the rotate button does nothing.
     */
    var activity: Activity? = null

    var childrenCache: HashMap<Int, View?>? = null

    /**
     * Looks views up by id once and keeps the result in a lazily created map; an id that resolves
     * to null is stored as null, so it is searched for again on every call.
     */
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

    // Hides the lock button again some time after it was shown while the player is locked.
    internal inner class HideHandler(v: PlayExtControlView) : Handler(Looper.getMainLooper()) {
        /**
         * A weak reference, so a queued message does not keep the view strongly reachable.
         */
        private val viewRef: WeakReference<PlayExtControlView> = WeakReference(v)
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                removeMessages(0)
                val v = viewRef.get()
                // Acts only if the player is still locked (useController false); after an unlock
                // within the 4000 ms, the pending message finds useController true and does
                // nothing.
                if (v != null && v.playerView != null && !v.playerView!!.useController) {
                    v.findCachedView(R.id.btnLockScreen)?.visibility = View.GONE
                    // Lets the next tap on the overlay reach onClick again so the lock button can
                    // be shown.
                    v.isClickable = true
                }
            }
        }

    }

    private val hideHandler = HideHandler(this)

    init {
        inflate(context, R.layout.exoplayer_ext_control_view, this)
        findCachedView(R.id.btnRotatePlayer)?.setOnClickListener(this)
        findCachedView(R.id.btnLockScreen)?.setOnClickListener(this)
        findCachedView(R.id.btnMuteVolume)?.setOnClickListener(this)
        setOnClickListener(this)
        // setOnClickListener marks the view clickable, so this must come after it to keep overlay
        // taps ignored until a lock has hidden the button.
        isClickable = false
    }


    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.btnRotatePlayer -> {
                activity?.let {
                    // Any orientation other than landscape, including undefined, requests user
                    // landscape; a second tap while in landscape requests portrait.
                    if (this.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        it.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                    } else {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            }

            R.id.btnLockScreen -> {
                playerView?.apply {
                    // Only the locking path runs here; its return skips the unlock code below,
                    // which is reached when useController is already false or playerView is null.
                    if (useController) {
                        useController = false
                        findCachedView(R.id.btnRotatePlayer)?.visibility = View.GONE
                        findCachedView(R.id.btnMuteVolume)?.visibility = View.GONE
                        (findCachedView(R.id.btnLockScreen) as ImageView).setImageResource(R.drawable.ic_lock)
                        b()
                        // Schedules the hide of the lock button 4000 ms after locking.
                        hideHandler?.sendEmptyMessageDelayed(0, 4000)
                        this@PlayExtControlView.visibility = View.VISIBLE
                        return
                    }
                }
                playerView?.useController = true
                findCachedView(R.id.btnRotatePlayer)?.visibility = View.VISIBLE
                findCachedView(R.id.btnMuteVolume)?.visibility = View.VISIBLE
                (findCachedView(R.id.btnLockScreen) as ImageView).setImageResource(R.drawable.ic_lock_open)
                playerView?.g(playerView!!.f())
            }

            R.id.btnMuteVolume -> {
                if (playerView != null) {
                    if (playerView?.player == null) {
                        return
                    }
                    // Muting applies only when the player is a z_2; other players leave the volume
                    // and icon unchanged.
                    if (playerView?.player is z_2) {
                        // Toggles by exact comparison: a volume of 0 becomes 1, and any other
                        // value, for example 0.4, becomes 0.
                        val vol = if (playerView!!.player!!.volume == 0f) {
                            1f
                        } else {
                            0f
                        }
                        if (vol == 1f) {
                            playerView!!.player!!.volume = 1f
                            (findCachedView(R.id.btnMuteVolume) as ImageView).setImageResource(R.drawable.ic_volume_on)
                        } else {
                            playerView!!.player!!.volume = 0f
                            (findCachedView(R.id.btnMuteVolume) as ImageView).setImageResource(R.drawable.ic_volume_off)
                        }
                    }
                }
            }

            else -> {
                // Reached only while the view is clickable, that is after HideHandler has hidden
                // the lock button; it shows the button again for 4000 ms and blocks further
                // overlay taps until then.
                if (v == this) {
                    val view: View = findCachedView(R.id.btnLockScreen) ?: return
                    if (view.visibility != VISIBLE) {
                        view.visibility = VISIBLE
                        hideHandler?.sendEmptyMessageDelayed(0, 4000)
                        isClickable = false
                    }
                }
            }

        }
    }


}
