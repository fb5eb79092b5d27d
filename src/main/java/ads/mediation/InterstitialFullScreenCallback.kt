/*
 * Forwards an interstitial's full-screen events to the holder's fullScreenListener. Dismissal,
 * showing, and a show failure with its message are passed on; clicks and impressions call nothing.
 */
package ads.mediation

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialFullScreenCallback(private val owner: InterstitialAdHolder) : FullScreenContentCallback() {
    override fun onAdClicked() {
        owner.fullScreenListener?.let {
        }
    }

    override fun onAdDismissedFullScreenContent() {
        owner.fullScreenListener?.let {
            it.g(owner)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        owner.fullScreenListener?.let {
            it.j(owner, adError.message)
        }
    }

    override fun onAdImpression() {
        owner.fullScreenListener?.let {
        }
    }

    override fun onAdShowedFullScreenContent() {
        owner.fullScreenListener?.let {
            it.p(owner)
        }
    }

}
