package ads

/** Told when a MAX ad wrapper finished loading. */
interface InterstitialLoadListener {
    fun onAdLoaded(ad: Any)

    fun onAdLoadFailed(errorMsg: String)
}

/** The rewarded wrapper's load listener is the same type. */
typealias RewardedLoadListener = InterstitialLoadListener
