package ads.state

/** Whether the rewarded ad being shown granted its reward; shared by its listeners. */
class RewardState {
    var rewarded: Boolean = false

    var value: Boolean
        get() = rewarded
        set(v) {
            rewarded = v
        }
}
