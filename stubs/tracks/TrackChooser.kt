// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package tracks

import com.google.common.collect.r0_2
import media.FormatGroup

/** Chooses tracks for the viewport in [Settings]. */
class TrackChooser {
    class Settings(
        val viewportWidth: Int = Int.MAX_VALUE,
        val viewportHeight: Int = Int.MAX_VALUE,
        val viewportOrientationMayChange: Boolean = true,
    )

    /** A track a chooser may pick; [Factory] lists the options of one group. */
    open class Option {
        interface Factory<T : Option> {
            fun create(periodId: Int, period: FormatGroup, playlistTimelineDurationsUs: IntArray): r0_2<T>
        }
    }

    class VideoOption(
        val periodId: Int,
        val period: FormatGroup,
        val index: Int,
        val settings: Settings,
        val support: Int,
        val mixedMimeTypeSupport: Int,
        val suitableForViewport: Boolean,
    ) : Option()
}
