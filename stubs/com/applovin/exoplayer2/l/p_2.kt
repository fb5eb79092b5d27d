// Stand-in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names): only the members the app calls; nothing plays.
package com.applovin.exoplayer2.l

/** The player's listener set. */
class p_2 {
    /** An event delivered to each listener of the set. */
    interface a_2<T> {
        fun invoke(listener: T)
    }
}
