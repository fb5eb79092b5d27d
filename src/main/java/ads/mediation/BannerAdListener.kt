/*
 * Relays AdView lifecycle events to the owner's listener while keeping the owner's isLoaded and
 * isLoading flags consistent. A load success sets loaded, a failure clears it, and either one ends
 * loading. Clicks call nothing on the listener.
 */
package ads.mediation

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(private val owner: BannerAd) : AdListener() {
    override fun onAdClicked() {
        owner.listener?.let {
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Flags are updated before the listener is told, so it sees the final state.
        owner.isLoaded.set(false)
        owner.isLoading.set(false)
        owner.listener?.let {
            it.h(owner, adError.message)
        }
    }

    override fun onAdImpression() {
        owner.listener?.let {
            it.l(owner)
        }
    }

    override fun onAdLoaded() {
        owner.isLoaded.set(true)
        owner.isLoading.set(false)
        val responseInfo = owner.adView.responseInfo
        owner.listener?.let {
            it.m(owner)
        }
    }

}
