/*
 * When the daily limit callback fires, marks the given RewardState as rewarded and logs a rewarded
 * video event under reach_daily_limit.
 */
package ads.mediation

import ads.RewardListener as DailyLimitCallback
import ads.RewardedAdBase
import ads.state.RewardState
import analytics.AnalyticsEvents

class RewardedLimitListener(private val ctx: RewardState) : DailyLimitCallback {
    private val limitPlacement = "reach_daily_limit"

    override fun onDailyLimit(t: RewardedAdBase) {
        ctx.rewarded = true
        AnalyticsEvents.logRewardedVideo(limitPlacement)
    }
}
