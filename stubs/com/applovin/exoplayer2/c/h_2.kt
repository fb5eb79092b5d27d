// Stand-in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names): only the members the app calls; nothing plays.
package com.applovin.exoplayer2.c

/** Decoder reuse evaluation. */
class h_2
