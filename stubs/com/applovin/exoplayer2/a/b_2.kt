// Stand-in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names): only the members the app calls; nothing plays.
package com.applovin.exoplayer2.a

/** Analytics listener of the player; [a_2] is the event time an event is reported with. */
interface b_2 {
    class a_2
}
