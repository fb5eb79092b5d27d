/*
 * When the daily limit is reached, sets the shared reward flag to true and logs a
 * "reach_daily_limit" rewarded-video analytics event.
 */
package ads.applovin

import analytics.AnalyticsEvents
import ads.state.RewardState as FlagRef
import ads.RewardListener as DailyLimitCallback
import ads.RewardedAdBase

class DailyLimitListener(private val rewardFlag: FlagRef) : DailyLimitCallback {
    private val eventName: String = "reach_daily_limit"
    override fun onLimitReached(ad: RewardedAdBase) {
        rewardFlag.value = true
        AnalyticsEvents.logRewardedVideo(eventName)
    }
}
