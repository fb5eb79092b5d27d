// Stand-in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names): only the members the app calls; nothing plays.
package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.ac_2
import com.applovin.exoplayer2.c.e_2

/** The player's analytics collector; each static method delivers one event to a listener. */
class a_2 {
    companion object {
        @JvmStatic
        fun R(eventTime: b_2.a_2, counters: e_2, listener: b_2) {}

        @JvmStatic
        fun V(eventTime: b_2.a_2, parameters: ac_2, listener: b_2) {}

        @JvmStatic
        fun o(eventTime: b_2.a_2, error: Exception, listener: b_2) {}

        @JvmStatic
        fun E(eventTime: b_2.a_2, value: String, listener: b_2) {}
    }
}
