package ads

import androidx.fragment.app.x_2

/** Base of the app's rewarded and rewarded interstitial ad holders (AdMob and MAX). */
open class RewardedAdBase(adUnitId: String) : x_2(adUnitId)
