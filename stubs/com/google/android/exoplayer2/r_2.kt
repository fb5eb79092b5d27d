// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk
// MultiStepRunnable names in a branch the app never runs; nothing plays.
package com.google.android.exoplayer2

/** The player; [c] is its analytics collector. */
class r_2 {
    @JvmField
    val c = Collector()

    class Collector {
        fun N(mediaPeriodIds: List<com.google.android.exoplayer2.source.i_2.b_2>, readingPeriod: com.google.android.exoplayer2.source.i_2.b_2?) {
        }
    }
}
