/*
 * Kind 0 reloads a placement's native ads through the manager, kind 1 forwards its three arguments
 * to a static call, and any other kind does nothing.
 */
package ads.applovin

// Runs one of several unrelated deferred tasks, chosen by kind.
class TaskRunnable2(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val manager = first as MaxMediation
                val placement = second as String
                // No reload happens while the manager is disabled or when no activity is current.
                if (manager.disabled.get()) return

                val activity = manager.currentActivity ?: return
                manager.loadNativeAds(activity.applicationContext, third, placement)
            }
            1 -> com.applovin.exoplayer2.m.n_2.a_2.c(
                first as com.applovin.exoplayer2.m.n_2.a_2,
                second as com.applovin.exoplayer2.v,
                third as com.applovin.exoplayer2.c.h_2
            )
        }
    }
}
