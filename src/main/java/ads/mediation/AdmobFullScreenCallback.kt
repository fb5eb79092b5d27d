package ads.mediation

import ads.state.ValueRef
import adcontainer.MainActivityAd
import android.content.Context
import android.view.View
import best.getitdone.ads.impl.admob.AdmobManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * AdmobFullScreenCallback - FullScreenContentCallback for app open ads
 *
 * Hides the activity's container view while the ad is shown and restores
 * its previous visibility when the ad is dismissed.
 */
class AdmobFullScreenCallback(
    private val manager: AdmobManager,
    private val appContext: Context,
    private val containerView: ValueRef<Int?>,
    private val onDismissed: (() -> Unit)?,
    private val onOpened: (() -> Unit)?,
) : FullScreenContentCallback() {

    /**
     * Every exit clears appOpenAd and starts a reload, so the next app open ad is fetched right
     * away.
     */
    override fun onAdDismissedFullScreenContent() {
        manager.appOpenAd = null
        manager.appOpenShowing = false
        manager.loadAppOpen(appContext)
        // Visibility is restored only if it was saved when the ad showed; otherwise the view is
        // left as is.
        if (containerView.value != null) {
            val currentActivity = manager.currentActivity as? MainActivityAd
            currentActivity?.containerView?.visibility = containerView.value!!
        }
        onDismissed?.invoke()
    }

    /**
     * onDismissed is not called when the ad fails to show.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.appOpenAd = null
        manager.appOpenShowing = false
        manager.loadAppOpen(appContext)
    }

    /**
     * appOpenAd is dropped as soon as the ad shows, so the same ad is never shown twice.
     */
    override fun onAdShowedFullScreenContent() {
        manager.appOpenAd = null
        manager.appOpenShowing = true
        val currentActivity = manager.currentActivity
        if (currentActivity is MainActivityAd) {
            val view = currentActivity.containerView
            containerView.value = view?.visibility
            // The earlier visibility is kept in containerView for the dismiss path.
            view?.visibility = View.GONE
        }
        onOpened?.invoke()
    }
}
