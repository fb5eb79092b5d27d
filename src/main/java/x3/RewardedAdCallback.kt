package x3

/** Runs the rewarded action when the ad ends after the user earned the reward. */
class RewardedAdCallback(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
