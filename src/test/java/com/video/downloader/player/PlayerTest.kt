/*
 * Robolectric tests of PlayerActivity, started in three ways: from a finished download's play
 * button on home, through PlayerActivity.Launcher, and by a new intent. The media come from the
 * app's MediaUrlResolver run against a local SiteServer. They are either downloaded through
 * DownloadManager or copied raw into the cache directory as clip.mp4. The tests check ExoPlayer's
 * position across pause, seek and recreate, the overlay's speed, mute, rotate and lock controls,
 * and the error text for files that cannot play. Player controls are found by content description,
 * and the player is fetched again after a recreate.
 */
package com.video.downloader.player

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaUrlResolver
import com.all.social.video.downloader.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.video.downloader.DownloadManager
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import com.video.downloader.data.MediaInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sites.SiteServer
import testhost.Host
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val sites = SiteServer.start()

    @After
    fun stop() = sites.stop()

    /** The first media of a post, by the app's parser. */
    private fun parsed(site: String, id: String): MediaInfo {
        val url = sites.url(site, id)
        // The result entry is created before checkUrl runs the parse off the main thread, and the
        // loop polls until its status is no longer 1.
        MediaUrlResolver.getOrCreateResult(url)
        MediaUrlResolver.checkUrl(url)
        Host.waitFor(30) { MediaUrlResolver.getResult(url).status != 1 }
        // first() throws if the parse gave no media.
        return MediaUrlResolver.getResult(url).mediaInfos.first()
    }

    /** Parses each post and downloads its first media through the app's DownloadManager. */
    private fun downloaded(vararg posts: Pair<String, String>): List<MediaInfo> {
        val medias = posts.map { (site, id) -> parsed(site, id).also { DownloadManager.instance!!.startDownload(it, true) } }
        // assertTrue is needed because Host.waitFor only returns false on timeout.
        assertTrue(Host.waitFor(60) { medias.all { it.isCompleted() } })
        // One second of looper time lets the home list show the finished rows before play() looks
        // them up.
        return medias.also { Host.idle(1) }
    }

    /** Taps the play button of [media]'s row on home and starts the activity that asks for. */
    private fun play(home: MainActivity, media: MediaInfo): ActivityController<PlayerActivity> {
        val list = home.findViewById<RecyclerView>(R.id.rvList)
        val adapter = list.adapter as DownloadMediaInfoTaskAdapter
        // The row is found by localUri, not by position; single throws if none or several rows
        // match.
        val row = (0 until adapter.itemCount).single { adapter.getItem(it).localUri == media.localUri }
        val button = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.btnPlay)
        // isShown requires the button to be visible, and performClick returns true only when a
        // click listener handled it.
        assertTrue(button.isShown && button.performClick())
        // Robolectric records the started intent instead of launching it, so the test builds
        // PlayerActivity from it.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
    }

    /** Starts the player on [path] as the app's screens do. */
    private fun open(path: String): ActivityController<PlayerActivity> {
        // A bare Activity stands in as the caller, with an empty MediaInfo.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        PlayerActivity.Launcher.start(screen, MediaInfo(), path)
        return Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
    }

    private fun tap(root: View, description: String) {
        val found = ArrayList<View>()
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // Several views can match a description, so exactly one visible match is required.
        found.single { it.isShown }.performClick()
    }

    /**
     * The view is looked up on each call, so after recreate() it comes from the new activity.
     */
    private fun playerView(controller: ActivityController<PlayerActivity>) = controller.get().findViewById<PlayerView>(R.id.playerView)

    @Test
    fun aCompletedDownloadPlaysFromHome() {
        Host.online()
        val home = Host.openHome()
        val media = downloaded("instagram" to "CxSAMPLE01", "tiktok" to "7211746067635866906")
        // media[1] is the TikTok download, which shows the row lookup goes by uri and not by
        // order.
        val controller = play(home.get(), media[1])
        assertEquals(media[1].localUri, controller.get().intent.getStringExtra("path"))
        // A lambda, so every read goes through the current PlayerView after recreate.
        val player = { playerView(controller).player!! }
        val tap = { button: String -> tap(playerView(controller), button) }
        assertTrue(player().playWhenReady && player().playbackState == Player.STATE_READY)
        val start = player().contentPosition
        Host.idle(2)
        tap("Pause")
        val paused = player().contentPosition
        // Two seconds of looper time before the pause advance playback by 2000 to 2500 ms.
        assertTrue(paused in start + 2000..start + 2500)
        Host.idle(2)
        assertEquals(paused, player().contentPosition)
        tap("Fast forward")
        // Fast forward moves exactly 10,000 ms ahead.
        assertEquals(paused + 10_000, player().contentPosition)
        tap("Rewind")
        controller.recreate()
        // After rewind and recreate, the position is back at the paused value and play stays off,
        // so rewind undid the 10 s and recreate kept both position and paused state.
        assertEquals(paused to false, player().contentPosition to player().playWhenReady)
        tap("Play")
        Host.idle(1)
        // One second of playing moves the position by 1000 to 1500 ms.
        assertTrue(player().contentPosition in paused + 1000..paused + 1500)
    }

    @Test
    fun theOverlaySetsSpeedMuteOrientationAndLock() {
        // Only providers and storage are set up, because this test opens the player directly and
        // never opens home.
        Host.providers()
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4")
        // The raw video bytes are fetched from the server's videoUrl, bypassing DownloadManager.
        clip.writeBytes(URL(parsed("instagram", "CxSAMPLE01").videoUrl).readBytes())
        val controller = open(clip.path)
        val activity = controller.get()
        val playerView = playerView(controller)
        val (speeds, label) = activity.findViewById<View>(R.id.playSpeedControlView) to activity.findViewById<TextView>(R.id.tvSpeed)
        val buttons = listOf(R.id.btnSpeed1, R.id.btnSpeed2, R.id.btnSpeed3, R.id.btnSpeed4, R.id.btnSpeed5)
        // Each speed button is zipped with the speed and label it should set; for example,
        // btnSpeed3 gives 1.5f and "1.5x".
        for ((button, speed) in buttons.zip(listOf(0.5f to "0.5x", 1f to "1.0x", 1.5f to "1.5x", 2f to "2.0x", 3f to "3.0x"))) {
            // Tapping the label opens the speed panel, and choosing a speed closes it.
            label.performClick()
            assertTrue(speeds.isShown)
            activity.findViewById<View>(button).performClick()
            assertFalse(speeds.isShown)
            assertEquals(speed, playerView.player!!.playbackParameters.speed to label.text.toString())
        }
        val mute = activity.findViewById<View>(R.id.btnMuteVolume)
        mute.performClick()
        val muted = playerView.player!!.volume
        mute.performClick()
        // One tap mutes to volume 0 and the next restores 1.
        assertEquals(0f to 1f, muted to playerView.player!!.volume)
        val rotate = activity.findViewById<View>(R.id.btnRotatePlayer)
        rotate.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.requestedOrientation)
        // Switching the qualifiers and sending a configuration change lets the activity see
        // landscape, so the next rotate tap asks for portrait.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        rotate.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        val lock = activity.findViewById<View>(R.id.btnLockScreen)
        val overlay = activity.findViewById<View>(R.id.playExtControlView)
        lock.performClick()
        // Locking hides the rotate and mute buttons and the player controller.
        assertFalse(rotate.isShown || mute.isShown || playerView.controllerVisible)
        Host.idle(4)
        // After 4 s the lock button hides too, until a tap on the overlay brings it back.
        assertFalse(lock.isShown)
        overlay.performClick()
        assertTrue(lock.isShown)
        lock.performClick()
        assertTrue(rotate.isShown && mute.isShown && playerView.controllerVisible)
        Host.idle(5)
        // Once unlocked, the lock button is still shown after 5 s.
        assertTrue(lock.isShown)
    }

    @Test
    fun aNewIntentPlaysItsFileWithTheSpeedControlStillWorking() {
        Host.providers()
        // Named .mp4 but holding text, so playback fails to parse it.
        val notMedia = File(RuntimeEnvironment.getApplication().cacheDir, "notes.mp4").apply { writeText("not a video") }
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4")
        clip.writeBytes(URL(parsed("instagram", "CxSAMPLE01").videoUrl).readBytes())
        val controller = open(notMedia.path)
        val activity = controller.get()
        // The new intent is delivered between pause and resume, as the lifecycle does on a device.
        controller.pause().newIntent(Intent(activity, PlayerActivity::class.java).putExtra("path", clip.path)).resume()
        val player = playerView(controller).player!!
        // READY shows that the player switched to the new path after the failed file.
        assertEquals(Player.STATE_READY, player.playbackState)
        activity.findViewById<View>(R.id.tvSpeed).performClick()
        activity.findViewById<View>(R.id.btnSpeed4).performClick()
        assertEquals(2f, player.playbackParameters.speed)
    }

    @Test
    fun aFileThatCannotBePlayedShowsTheErrorText() {
        Host.providers()
        val notMedia = File(RuntimeEnvironment.getApplication().cacheDir, "notes.mp4").apply { writeText("not a video") }
        // Two cases: a content URI that cannot be opened gives a file-not-found error, and the
        // text file gives an unsupported-container error.
        for ((path, error) in listOf("content://media/external/video/media/404" to "ERROR_CODE_IO_FILE_NOT_FOUND",
                notMedia.path to "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED")) {
            val playerView = playerView(open(path))
            assertTrue(Host.texts(playerView).contains(error))
            tap(playerView, "Play")
            // Tapping Play does not recover: the player stays idle and the error text remains.
            assertTrue(playerView.player!!.playbackState == Player.STATE_IDLE && Host.texts(playerView).contains(error))
        }
        // A start without a file closes the player.
        assertTrue(Robolectric.buildActivity(PlayerActivity::class.java).setup().get().isFinishing)
    }
}
