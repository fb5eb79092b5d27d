// Stands in for two classes of the ExoPlayer copy inside the AppLovin SDK (shrunk names, not
// served) that the app's FragmentRunnable names in a branch the app never runs.
package com.applovin.exoplayer2.h

class q_2 {
    class a_2 {
        companion object {
            @JvmStatic
            fun c(handler: a_2, source: q_2, event: m_2) {
            }
        }
    }
}

class m_2
