// Stand-in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names): only the members the app calls; nothing plays.
package com.applovin.exoplayer2

/** Playback parameters (speed and pitch). */
class ac_2(val speed: Float = 1f, val pitch: Float = 1f)
