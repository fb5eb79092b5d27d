// Stands in for a class of the ExoPlayer copy inside the AppLovin SDK (shrunk name, not served):
// only the member that the app's shrunk runnable i0_2 names, in a branch the app never runs.
package com.applovin.exoplayer2.b

class g_2 {
    class a_2 {
        companion object {
            @JvmStatic
            fun g(dispatcher: a_2, value: String) {
            }
        }
    }
}
