/*
 * Records an interstitial load result on the holder, then notifies loadListener. Success stores
 * the ad and sets isLoaded, failure clears both, and either outcome clears isLoading. State is set
 * before notifying, so the listener can use the holder's ad right away.
 */
package ads.mediation

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback (
    private val owner: InterstitialAdHolder
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        owner.isLoaded.set(false)
        owner.isLoading.set(false)
        // A previously loaded ad is dropped, so a later paid event reports no response info.
        owner.ad = null
        owner.loadListener?.let {
            it.onLoadFailed(adError.message)
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        owner.isLoaded.set(true)
        owner.isLoading.set(false)
        owner.ad = interstitialAd
        owner.loadListener?.let {
            it.onLoaded(owner)
        }
    }

}
