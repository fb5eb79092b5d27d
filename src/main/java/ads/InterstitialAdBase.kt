package ads

import androidx.fragment.app.x_2

/** Base of the app's interstitial ad holders (AdMob and MAX). */
open class InterstitialAdBase(adUnitId: String) : x_2(adUnitId)
