/*
 * Routes one LiveData observer to one of three targets, chosen by the type given at construction,
 * so one class serves the home list, the quit dialog and plain callbacks. For the home and quit
 * paths the emitted value must be a HashMap of ad slots keyed by placement name. The home path
 * hands its "home" entry to the list adapter and refreshes it. The quit path builds or reuses a
 * view for the "quit_app" entry and puts it in the dialog's ad container. Target and value are
 * cast without checks, so a mismatch with type fails with ClassCastException.
 */
package app.home

import hg.HomeFragment

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import ads.AdSlotContent
import app.dialog.QuitConfirmDialog
import com.all.social.video.downloader.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter
import java.util.HashMap

/**
 * Shared [Observer] whose [type] selects what [target] is:
 * 0 - the home fragment, whose list adapter gets the "home" ad,
 * 1 - a callback that receives the value,
 * any other - the quit dialog, which shows the "quit_app" ad.
 */
class HomeLiveDataObserver(
    private val target: Any, private val type: Int
) : Observer<Any?> {


    /**
     * Any type other than 0 or 1 falls to the quit-dialog branch, so the target must then be a
     * QuitConfirmDialog.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            1 -> forwardToCallback(value)
            0 -> handleAditemListData(value)
            else -> handleQuitAppDialogAd(value)
        }


    }

    private fun handleQuitAppDialogAd(value: Any?) {
        val dialogInstance = target as QuitConfirmDialog
        // The value is cast before the attached check, so a non-map value throws even when the
        // dialog is gone.
        val data = value as HashMap<*, *>
        // A detached dialog has no context to inflate with, so the update is dropped.
        if (dialogInstance.activity == null || dialogInstance.context == null) {
            return
        }

        // A missing key gives null, and null matches neither branch below, leaving the container
        // as it was.
        val adItem = data["quit_app"] as AdSlotContent?

        if (adItem?.ad is NativeAd) {

            val inflater = LayoutInflater.from(dialogInstance.context)
            val adView =
                inflater.inflate(R.layout.admob_native_ad_big_item, null, false) as NativeAdView

            val nativeAd = adItem.ad as NativeAd
            adView.visibility = View.VISIBLE

            // The icon, headline and button lookups use !!, so the layout must contain those ids;
            // body and media are optional and simply skipped when absent.
            val iconView: ImageView = adView.findViewById(R.id.ad_icon)!!
            nativeAd.icon?.let {
                iconView.visibility = View.VISIBLE
                iconView.setImageDrawable(it.drawable)
            } ?: run {
                iconView.visibility = View.GONE
            }
            adView.iconView = iconView

            val headlineView: TextView = adView.findViewById(R.id.ad_headline)!!
            headlineView.text = nativeAd.headline
            adView.headlineView = headlineView

            val bodyView: TextView? = adView.findViewById(R.id.ad_body)
            bodyView?.let {
                it.text = nativeAd.body
                adView.bodyView = it
            }

            val mediaView: MediaView? = adView.findViewById(R.id.ad_media)
            mediaView?.let {
                adView.mediaView = it

                nativeAd.mediaContent?.let { mediaContent ->
                    it.setMediaContent(mediaContent)
                }
            }

            val callToActionButton: Button = adView.findViewById(R.id.ad_call_to_action)!!
            nativeAd.callToAction?.let {
                callToActionButton.visibility = View.VISIBLE
                callToActionButton.text = it
            } ?: run {
                callToActionButton.visibility = View.GONE
            }
            adView.callToActionView = callToActionButton

            // Bound last, after every asset view has been assigned to the ad view.
            adView.setNativeAd(nativeAd)

            // Clearing first keeps exactly one ad in the container when updates repeat.
            dialogInstance.binding.nativeAdContainer.removeAllViews()
            dialogInstance.binding.nativeAdContainer.addView(adView)

        } else if (adItem?.ad is View) {

            dialogInstance.binding.nativeAdContainer.removeAllViews()
            // An ad view still attached to another parent makes addView throw
            // IllegalStateException.
            dialogInstance.binding.nativeAdContainer.addView(adItem.ad as View)
        }


    }

    private fun handleAditemListData(value: Any?) {
        val fragmentHome = target as HomeFragment
        val hashAd = value as HashMap<*, *>
        // A missing home entry sets the adapter's ad to null.
        val newAd = hashAd["home"] as AdSlotContent?
        val itemAdapter =
            fragmentHome.binding.rvList.adapter as DownloadMediaInfoTaskAdapter
        itemAdapter.adItem = newAd
        itemAdapter.refreshItems()

    }

    /**
     * The callback's return value is discarded.
     */
    private fun forwardToCallback(value: Any?) {

        @Suppress("UNCHECKED_CAST")
        val function = target as (Any?) -> Any?
        function(value)
    }

}
