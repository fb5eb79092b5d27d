// Stands in for ExoPlayer's track selection classes. With nothing decoded every track counts as
// playable; the parameters survive a round trip through a Bundle.
package com.google.android.exoplayer2.trackselection

import android.content.Context
import android.os.Bundle

class TrackSelectionArray

open class MappingTrackSelector {
    class MappedTrackInfo {
        fun getTypeSupport(trackType: Int): Int = RENDERER_SUPPORT_PLAYABLE_TRACKS

        companion object {
            const val RENDERER_SUPPORT_NO_TRACKS: Int = 0
            const val RENDERER_SUPPORT_UNSUPPORTED_TRACKS: Int = 1
            const val RENDERER_SUPPORT_EXCEEDS_CAPABILITIES_TRACKS: Int = 2
            const val RENDERER_SUPPORT_PLAYABLE_TRACKS: Int = 3
        }
    }

    /**
     * Non-null from the start here; ExoPlayer gives null until tracks are first selected.
     */
    var currentMappedTrackInfo: MappedTrackInfo? = MappedTrackInfo()
        protected set
}

class DefaultTrackSelector(context: Context) : MappingTrackSelector() {
    class Parameters internal constructor(val extras: Bundle) {
        fun toBundle(): Bundle = Bundle(extras)

        fun interface Creator {
            fun fromBundle(bundle: Bundle): Parameters
        }

        companion object {
            @JvmField
            val CREATOR: Creator = Creator { bundle -> Parameters(Bundle(bundle)) }
        }
    }

    class ParametersBuilder(context: Context) {
        /**
         * Ignores context here; ExoPlayer's builder takes display size from it.
         */
        fun build(): Parameters = Parameters(Bundle())
    }

    private var currentParameters: Parameters = ParametersBuilder(context).build()

    val parameters: Parameters
        get() = currentParameters

    fun setParameters(parameters: Parameters) {
        currentParameters = parameters
    }
}
