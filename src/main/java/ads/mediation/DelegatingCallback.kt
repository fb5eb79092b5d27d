/*
 * A single callback class implementing several unrelated interfaces, where each method reads first
 * and second as different types. It can relay a player event chosen by kind, fan a dispatch out to
 * two listeners, build video track options that mark which formats fit the viewport, or report
 * interstitial revenue. Only the method matching how an instance was built works; the others throw
 * ClassCastException at their casts.
 */
package ads.mediation

import ads.AdFormat
import analytics.PlaybackListener
import android.graphics.Point
import com.applovin.exoplayer2.ac_2
import com.google.android.exoplayer2.PlaybackException
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.common.collect.r0_2
import com.google.common.collect.w_2
import eventutil.ListenerList
import listeners.Dispatcher
import listeners.Manager
import media.FormatGroup
import tracks.TrackChooser

class DelegatingCallback(private val first: Any, private val kind: Int, private val second: Any) :
    OnPaidEventListener,
    Dispatcher.Listener,
    com.applovin.exoplayer2.l.p_2.a_2<Any>,
    ListenerList.Event<Any>,
    TrackChooser.Option.Factory<TrackChooser.VideoOption> {
    // kind 1 forwards to the AppLovin player analytics, any other kind reports a playback error
    override fun invoke(arg1: Any) {
        when (kind) {
            1 -> com.applovin.exoplayer2.a.a_2.V(
                first as com.applovin.exoplayer2.a.b_2.a_2,
                second as ac_2,
                arg1 as com.applovin.exoplayer2.a.b_2
            )

            else -> (first as PlaybackListener.EventInfo).run {
                (arg1 as PlaybackListener).onPlayerError(this, second as PlaybackException)
            }
        }
    }

    /**
     * Both listeners receive the same manager, first before second.
     */
    override fun onDispatch(manager: Manager) {
        (first as Dispatcher.Listener).onDispatch(manager); (second as Dispatcher.Listener).onDispatch(manager)
    }

    /**
     * Two passes over the group: the first finds the smallest pixel count among formats that fill
     * the viewport to within 98%, and the second marks each format suitable if it is no larger
     * than that.
     */
    override fun create(periodId: Int, period: FormatGroup, playlistTimelineDurationsUs: IntArray): r0_2<TrackChooser.VideoOption> {
        val settings = first as TrackChooser.Settings
        val mixedMimeTypeSupport = (second as IntArray)[periodId]
        val viewportWidth = settings.viewportWidth
        val viewportHeight = settings.viewportHeight
        // smallest pixel count among the formats that still fill the viewport
        var maxPixelsForViewport = Int.MAX_VALUE
        // An unbounded viewport skips the first pass, leaving every format suitable.
        if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
            for (index in 0 until period.length) {
                val format = period.formats[index]
                val width = format.s
                if (width > 0) {
                    val height = format.t
                    if (height > 0) {
                        val boundWidth: Int
                        val boundHeight: Int
                        // When orientation may change and the format's orientation differs from
                        // the viewport's, the bounds are swapped. For example, a 1920x1080 format
                        // with a 1080x1920 viewport gets 1920x1080 bounds.
                        if (settings.viewportOrientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                            boundWidth = viewportHeight
                            boundHeight = viewportWidth
                        } else {
                            boundWidth = viewportWidth
                            boundHeight = viewportHeight
                        }
                        // Cross-multiplying compares aspect ratios, and fitted is the largest size
                        // with the format's aspect ratio inside the bounds, using ceiling
                        // division. For example, a 1280x720 format in 1920x1080 bounds fits to
                        // 1920x1080 and fails the check, while 1920x1080 passes.
                        val scaledByHeight = width * boundHeight
                        val scaledByWidth = height * boundWidth
                        val fitted = if (scaledByHeight >= scaledByWidth) {
                            Point(boundWidth, (scaledByWidth + width - 1) / width)
                        } else {
                            Point((scaledByHeight + height - 1) / height, boundHeight)
                        }
                        val pixelCount = width * height
                        if (width >= (fitted.x * 0.98f).toInt() && height >= (fitted.y * 0.98f).toInt() && pixelCount < maxPixelsForViewport) {
                            maxPixelsForViewport = pixelCount
                        }
                    }
                }
            }
        }
        val builder = w_2.a_2<TrackChooser.VideoOption>()
        for (index in 0 until period.length) {
            val format = period.formats[index]
            val width = format.s
            val height = format.t
            // A format with an unknown dimension gets -1 and is suitable only when no limit was
            // found.
            val pixelCount = if (width != -1 && height != -1) width * height else -1
            // && binds tighter than ||, so the pixel checks apply only when a limit exists.
            val suitableForViewport = maxPixelsForViewport == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixelsForViewport
            // playlistTimelineDurationsUs must hold at least period.length entries.
            builder.c(TrackChooser.VideoOption(periodId, period, index, settings, playlistTimelineDurationsUs[index], mixedMimeTypeSupport, suitableForViewport))
        }
        return builder.e()
    }

    override fun onPaidEvent(p0: AdValue) {
        (first as InterstitialAdHolder).let {
            it.paidListener?.let { it1 ->
                it1.d(it, createRevenue(AdFormat.INTERSTITIAL, second as String, p0, it.ad?.responseInfo))
            }
        }
    }
}
