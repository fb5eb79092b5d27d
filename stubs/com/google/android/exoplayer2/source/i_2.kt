// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk
// MultiStepRunnable names in a branch the app never runs; nothing plays.
package com.google.android.exoplayer2.source

/** A media source; [b_2] is a media period id. */
interface i_2 {
    class b_2
}
