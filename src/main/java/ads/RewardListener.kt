package ads

/**
 * Told when the user earned the reward of a rewarded ad. Callers call [onRewarded]; users
 * override whichever of the three names they use.
 */
interface RewardListener {
    fun onDailyLimit(t: RewardedAdBase) {}

    fun onLimitReached(ad: RewardedAdBase) = onDailyLimit(ad)

    fun onRewarded(ad: RewardedAdBase) = onLimitReached(ad)
}
