package ads

/** Told when a MAX ad wrapper finished loading; the wrappers call [n] and [i]. */
interface InterstitialLoadListener {
    fun onAdLoaded(ad: Any)

    fun onAdLoadFailed(errorMsg: String)

    fun n(ad: Any) = onAdLoaded(ad)

    fun i(errorMsg: String) = onAdLoadFailed(errorMsg)
}

/** The rewarded wrapper's load listener is the same type. */
typealias RewardedLoadListener = InterstitialLoadListener
