/*
 * Plays the file named by the intent's "path" extra in an ExoPlayer PlayerView, with a top toolbar
 * view and a speed popup wired to that same view. onCreate inflates and links the views, then
 * restores or initialises the track selection parameters, auto-play flag, window index and
 * position. initializePlayer builds a SimpleExoPlayer from those values, and releasePlayer copies
 * them back from the player before releasing it. On SDK above 23 the player lives from onStart to
 * onStop; on 23 and below it lives from onResume to onPause. onNewIntent releases everything and
 * resets the position fields, so the next onResume plays the new path from its start.
 */
package com.video.downloader.player

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.all.social.video.downloader.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.liulishuo.okdownload.OkDownloadProvider
import com.video.downloader.player.view.PlayExtControlView
import com.video.downloader.player.view.PlaySpeedControlView
import com.video.downloader.data.MediaInfo
import java.util.HashMap
import kotlin.math.max

/**
 * Controller visibility changes drive the top toolbar: it is shown when the controller appears and
 * set to GONE otherwise.
 */
class PlayerActivity : AppCompatActivity(),
    View.OnClickListener,
    PlayerControlView.VisibilityListener {
    private var playerView: PlayerView? = null
    private var player: SimpleExoPlayer? = null
    private var mediaItems: List<MediaItem>? = null
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Outlives each player: it is copied out of trackSelector on release and on save, then fed
     * into the next selector. initializePlayer dereferences it with !!, so onCreate must have set
     * it.
     */
    private var trackSelectionParameters: DefaultTrackSelector.Parameters? = null
    private var autoPlay = false
    /**
     * C.INDEX_UNSET here means there is no saved start point, so initializePlayer does not seek.
     */
    private var windowIndex = 0
    private var playbackPosition: Long = 0
    private var path: String? = null
    private var lastTrackGroups: TrackGroupArray? = null

    /**
     * If inflating the layout throws, the activity finishes and shows a toast, and any failure of
     * the toast itself is swallowed.
     */
    public override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        try {
            setContentView(R.layout.activity_player)
        } catch (e: Throwable) {
            finish()
            applicationContext?.apply {
                try {
                    Toast.makeText(
                        this,
                        this.resources.getText(R.string.error_cannot_open_video_player),
                        Toast.LENGTH_LONG
                    ).show()
                } catch (e: Throwable) {
                }
            }
            // Returning here keeps the code below, which dereferences the views with !!, from
            // running without a layout.
            return
        }

        // May be null; initializePlayer then finishes the activity instead of building a player.
        path = intent.getStringExtra("path")

        //region 控制器
        playerView = findViewCached<PlayerView>(R.id.playerView)
        playerView!!.apply {
            setControllerVisibilityListener(this@PlayerActivity)
            // The player view shows a playback error as its numeric error code paired with the
            // code name.
            setErrorMessageProvider(ErrorMessageProvider<PlaybackException> { error ->
                Pair.create(error.errorCode, error.errorCodeName)
            })
            requestFocus()

            setShowFastForwardButton(true)
        }

        //顶部工具栏
        findViewCached<PlayExtControlView>(R.id.playExtControlView)!!.apply {
            // The toolbar holds both the player view and the activity; releaseViews clears both
            // links.
            playerView = this@PlayerActivity.playerView
            activity = this@PlayerActivity
        }

        //变速弹出按钮
        this.findViewCached<PlaySpeedControlView>(R.id.playSpeedControlView)!!.apply {
            this.playerView = this@PlayerActivity.playerView
            // Closing the speed popup brings the player controller back.
            setOnDismissListener(object : PlaySpeedControlView.DismissListener {
                override fun onDismiss() {
                    this@PlayerActivity.playerView?.showController()
                }
            })
        }

        //弹出变速弹出按钮
        findViewCached<TextView>(R.id.tvSpeed)!!.apply {
            // Tapping the speed label only makes the popup visible; the popup's own dismiss
            // listener handles closing.
            setOnClickListener {
                findViewCached<PlaySpeedControlView>(R.id.playSpeedControlView)?.visibility =
                    View.VISIBLE
            }
        }
        //endregion

        // Restore track selector parameters.
        if (state != null) {
            val bundle = state.getParcelable<Bundle>("track_selector_parameters")
            if (bundle != null) {
                // Track parameters are only restored when the saved bundle holds them.
                trackSelectionParameters =
                    DefaultTrackSelector.Parameters.CREATOR.fromBundle(bundle)
            }
            autoPlay = state.getBoolean("auto_play")
            windowIndex = state.getInt("window")
            playbackPosition = state.getLong("position")
        } else {
            // A fresh start plays automatically from the default position, with default track
            // parameters.
            trackSelectionParameters = DefaultTrackSelector.ParametersBuilder( /* context= */this)
                .build()
            autoPlay = true
            windowIndex = C.INDEX_UNSET
            playbackPosition = C.TIME_UNSET
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The player is released first, so its saved state is written before the three fields
        // below overwrite it. Track parameters from the old selector carry over to the new file.
        releasePlayer()
        releaseViews()
        // Example: after watching window 0 to 42000 ms, the values are reset to true, INDEX_UNSET
        // and TIME_UNSET, so the new file starts from its default position.
        autoPlay = true
        windowIndex = C.INDEX_UNSET
        playbackPosition = C.TIME_UNSET
        setIntent(intent)
        // The new intent's file is played, with the toolbar and speed control wired again.
        path = intent.getStringExtra("path")
        // releaseViews just cleared these links, so they are set again.
        findViewCached<PlayExtControlView>(R.id.playExtControlView)?.apply {
            playerView = this@PlayerActivity.playerView
            activity = this@PlayerActivity
        }
        findViewCached<PlaySpeedControlView>(R.id.playSpeedControlView)?.playerView = playerView
    }

    public override fun onStart() {
        super.onStart()
        // On SDK above 23 the player is created in onStart. A GLSurfaceView is told to resume its
        // render thread alongside it.
        if (Util.SDK_INT > 23) {
            initializePlayer()
            if (playerView != null) {
                playerView!!.videoSurfaceView?.let {
                    if (it is GLSurfaceView) {
                        it.onResume()
                    }
                }
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // Also runs on newer SDKs whenever no player exists, such as after onNewIntent released
        // it.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
            if (playerView != null) {
                playerView!!.videoSurfaceView?.let {
                    if (it is GLSurfaceView) {
                        it.onResume()
                    }
                }
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        // Mirrors onResume: on SDK 23 and below the surface is paused and the player released
        // here.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView!!.videoSurfaceView?.let {
                    if (it is GLSurfaceView) {
                        it.onPause()
                    }
                }
            }
            releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        // Mirrors onStart for SDK above 23.
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView!!.videoSurfaceView?.let {
                    if (it is GLSurfaceView) {
                        it.onPause()
                    }
                }
            }
            releasePlayer()
        }
    }

    override fun onDestroy() {
        // Clears the activity and player view references held by the toolbar and speed popup
        // before the activity goes away.
        releaseViews()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.isEmpty()) {
            return
        }
        // Only the first permission's result is checked. A grant starts the player; a denial shows
        // a toast and closes the activity.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer()
        } else {
            showToast(R.string.storage_permission_denied)
            finish()
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (trackSelector != null) {
            // Takes the live selector's parameters, so choices made during playback are saved.
            trackSelectionParameters = trackSelector!!.parameters
        }
        // Refreshes the three position fields from a live player; without a player, the last
        // stored values are written.
        updateStateFromPlayer()
        if (trackSelectionParameters?.toBundle() != null)
            outState.putParcelable(
                "track_selector_parameters",
                trackSelectionParameters!!.toBundle()
            )
        outState.putBoolean("auto_play", autoPlay)
        outState.putInt("window", windowIndex)
        outState.putLong("position", playbackPosition)
    }

    // PlayerControlView.VisibilityListener implementation
    override fun onVisibilityChange(visibility: Int) {
        // Any value other than VISIBLE, whether INVISIBLE or GONE, hides the toolbar with GONE.
        if (visibility == View.VISIBLE) {
            showControls()
        } else {
            findViewCached<PlayExtControlView>(R.id.playExtControlView)?.apply {
                setVisibility(View.GONE)
            }
        }
    }

    override fun onClick(view: View) {
    }

    /**
     * Builds a player only when none exists. It always sets the media items and prepares, seeking
     * first when a saved window exists.
     */
    fun initializePlayer(): Unit {
        if (path == null) {
            finish()
            return
        }
        var player = this@PlayerActivity.player
        if (player == null) {
            var item = MediaItem.fromUri(Uri.parse(path!!))
            mediaItems = listOf(item)
            if (mediaItems!!.isEmpty()) {
                return
            }
            val dataSourceFactory: DataSource.Factory =
                DefaultDataSource.Factory( /* context= */OkDownloadProvider.context)
            val mediaSourceFactory: MediaSourceFactory =
                DefaultMediaSourceFactory(dataSourceFactory)

            // Each player gets a new selector seeded with the saved parameters. lastTrackGroups is
            // reset so the next track change checks support again.
            trackSelector = DefaultTrackSelector( /* context= */this)
            trackSelector!!.setParameters(trackSelectionParameters!!)
            lastTrackGroups = null
            //region 创建播放器
            player = SimpleExoPlayer.Builder( /* context= */this)
                .setSeekBackIncrementMs(10000)
                .setSeekForwardIncrementMs(10000)
                .setTrackSelector(trackSelector!!)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
            player.addListener(PlayerEventListener())
            player.addAnalyticsListener(EventLogger(trackSelector))
            // The true flag makes the player manage audio focus itself.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true)
            // A restored autoPlay of false leaves the player paused after prepare.
            player.playWhenReady = autoPlay
            // Attaching the player to the view is what shows its video and controller.
            playerView!!.player = player
            this@PlayerActivity.player = player
            //endregion
        }
        // Example: with window 0 and position 42000 saved, the player seeks to 42000 ms.
        // setMediaItems then gets resetPosition false, so that seek is kept.
        val haveStartPosition: Boolean = windowIndex != C.INDEX_UNSET
        if (haveStartPosition) {
            player!!.seekTo(windowIndex, playbackPosition)
        }
        player!!.setMediaItems( /* mediaItems= */mediaItems!!, !haveStartPosition)
        player.prepare()
        showControls()
    }

    /*************************************播放器事件**********************************************/
    private inner class PlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            showControls()
        }

        override fun onPlayerError(error: PlaybackException) {
            // Falling behind a live window is recovered by jumping to the default position and
            // preparing again. Other errors only show the toolbar, and the player view shows the
            // message.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                player!!.seekToDefaultPosition()
                player!!.prepare()
            } else {
                showControls()
            }
        }

        override fun onTracksChanged(
            trackGroups: TrackGroupArray,
            trackSelections: TrackSelectionArray,
        ) {
            showControls()
            // Checked by reference, so each new track group array shows at most one toast per
            // track type.
            if (trackGroups !== lastTrackGroups) {
                val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo
                if (mappedTrackInfo != null) {
                    // Shows a toast when video tracks exist but no renderer can play them; audio
                    // is checked the same way below.
                    if (mappedTrackInfo.getTypeSupport(
                            C.TRACK_TYPE_VIDEO
                        ) == MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS
                    ) {
                        showToast(R.string.error_unsupported_video)
                    }
                    if (mappedTrackInfo.getTypeSupport(
                            C.TRACK_TYPE_AUDIO
                        ) == MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS
                    ) {
                        showToast(R.string.error_unsupported_audio)
                    }
                }
                lastTrackGroups = trackGroups
            }
        }
    }

    // User controls
    private fun showControls() {
        findViewCached<PlayExtControlView>(R.id.playExtControlView)?.apply {
            setVisibility(View.VISIBLE)
        }
    }

    private fun showToast(messageId: Int) {
        val message = getString(messageId)
        // Uses the application context so the toast does not depend on this activity's window.
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Does nothing without a player. Otherwise it saves parameters and position, then drops the
     * player and selector, and the next initializePlayer rebuilds both from path.
     */
    private fun releasePlayer(): Unit {
        if (player != null) {
            if (trackSelector != null) {
                trackSelectionParameters = trackSelector!!.parameters
            }
            updateStateFromPlayer()
            player!!.release()
            player = null
            mediaItems = listOf()
            trackSelector = null
        }
    }

    /**
     * Clears the links wired in onCreate and onNewIntent.
     */
    private fun releaseViews() {
        findViewCached<PlayExtControlView>(R.id.playExtControlView)?.apply {
            activity = null
            playerView = null
        }
        findViewCached<PlaySpeedControlView>(R.id.playSpeedControlView)?.apply {
            playerView = null
        }
    }

    private fun updateStateFromPlayer() {
        player?.apply {
            autoPlay = playWhenReady
            windowIndex = currentWindowIndex
            // A negative content position is stored as 0.
            playbackPosition = max(0L, contentPosition)
        }
    }

    /**
     * Created on first use. It keeps views for the activity's lifetime, and null entries are
     * retried.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks the view up once and keeps it, a missing view is looked up again next time
    fun <T : View> findViewCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        // The cast is unchecked. Asking for the wrong type fails where the caller uses the view,
        // not here.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The player view handles keys first, such as media and seek keys, and unhandled keys fall
        // through to the activity.
        return playerView!!.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    object Launcher {
        /**
         * Only the path is put in the intent; mediaInfo is not passed on.
         */
        fun start(context: Context, mediaInfo: MediaInfo, path: String) {
            context.startActivity(
                Intent(context, PlayerActivity::class.java).putExtra(
                    "path",
                    path
                )
            )
        }
    }

    companion object {
        const val NO_ERROR: Int = 0
    }
}
