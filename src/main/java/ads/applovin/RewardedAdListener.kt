/*
 * Every override here marks the manager's rewarded ad as not loaded.
 */
package ads.applovin

import androidx.compose.ui.platform.f0_2
import ads.state.RewardState as FlagRef

class RewardedAdListener(
    private val manager: MaxMediation,
    private val rewardFlag: FlagRef
) : f0_2() {
    /**
     * The reward callback runs only if the flag is true. The callback is then cleared, and a
     * reload starts when an activity is current.
     */
    override fun g(ad: Any) {
        if (rewardFlag.value) {
            manager.rewardCallback?.invoke()
        }
        manager.rewardCallback = null
        manager.rewardedLoaded.set(false)
        manager.rewardedAd = null
        manager.currentActivity?.let { manager.loadRewarded(it) }
    }

    override fun j(ad: Any, error: String) {
        manager.rewardedLoaded.set(false)
    }

    override fun p(ad: Any) {
        manager.rewardedLoaded.set(false)
    }
}
