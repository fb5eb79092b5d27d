/*
 * Fills SelectLanguageFragment's banner slot from the ads config map. If the select_language slot
 * holds a NativeAd, it inflates the big native layout, binds the icon, headline, body, media and
 * call-to-action, and registers the ad. If the slot holds a ready View, that view is used as it
 * is. The chosen view replaces whatever is in bannerAdLayout, and a PaddingLayoutListener keeps
 * the list's bottom padding tied to the ad's height. When the slot has no content, the list's
 * bottom padding is reset to 0.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import ads.AdSlotContent
import com.all.social.video.downloader.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdObserver(private val fragment: SelectLanguageFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val hashMap = value as HashMap<String, AdSlotContent?>
        // Null both when the key is missing and when it maps to null; both cases take the else
        // branch that clears the padding.
        val adSlotContent: AdSlotContent? = hashMap["select_language"]

        if (adSlotContent != null) {
            fragment.run {
                val adResponseObject = adSlotContent.ad
                var view: View? = null
                // An ad of any other type, or a null ad, leaves view null, so the slot and the
                // padding are not changed.
                if (adResponseObject is NativeAd) {
                    val source: View = LayoutInflater.from(context)
                        .inflate(R.layout.admob_native_ad_big_item, null, false)

                    val adView = source as NativeAdView
                    view = adView
                    adView.visibility = View.VISIBLE
                    val adItem = adResponseObject

                    // Assign the ad's assets to their views
                    val adIcon = source.findViewById<ImageView>(R.id.ad_icon)
                    // The icon and the call-to-action are hidden when the ad lacks them, while the
                    // headline is always set. Body and media are bound only if the layout has
                    // those views.
                    if (adItem.getIcon() != null) {
                        adIcon!!.visibility = View.VISIBLE
                        adIcon!!
                            .setImageDrawable(adItem.getIcon()!!.getDrawable())
                    } else {
                        adIcon!!.visibility = View.GONE
                    }
                    adView.iconView = adIcon

                    val adHeadline = source.findViewById<TextView>(R.id.ad_headline)
                    adHeadline!!.text = adItem.getHeadline()
                    adView.headlineView = adHeadline

                    val adBody = source.findViewById<TextView>(R.id.ad_body)
                    if (adBody != null) {
                        adBody.text = adItem.getBody()
                        adView.bodyView = adBody
                    }

                    val adMedia = source.findViewById<MediaView>(R.id.ad_media)
                    if (adMedia != null) {
                        adView.mediaView = adMedia
                        // The MediaView is registered on the ad view even when the ad has no media
                        // content.
                        if (adItem.mediaContent != null) {
                            adMedia.setMediaContent(adItem.mediaContent!!)
                        }
                    }

                    val adCallToAction =
                        source.findViewById<Button>(R.id.ad_call_to_action)
                    if (adItem.getCallToAction() != null) {
                        adCallToAction!!.visibility = View.VISIBLE
                        adCallToAction!!
                            .setText(adItem.getCallToAction())
                    } else {
                        adCallToAction!!.visibility = View.GONE
                    }
                    adView.callToActionView = adCallToAction

                    // Called after all asset views are registered on the NativeAdView, so the ad
                    // is tied to the views set above.
                    adView.setNativeAd(adItem)
                } else if (adResponseObject is View) {
                    view = adResponseObject
                }

                if (view != null) {
                    // Keeps the list's bottom padding in step with the ad's height; an ad view
                    // already in the slot has its listener.
                    if (view.parent !== fragment.binding.bannerAdLayout) {
                        view.addOnLayoutChangeListener(PaddingLayoutListener(fragment))
                    }

                    // Clearing first keeps a single ad view in the slot; a view that is already
                    // there is detached and added again.
                    fragment.binding.bannerAdLayout.removeAllViews()
                    fragment.binding.bannerAdLayout.addView(view)
                }
            }
        } else {
            // No content for select_language, so the bottom padding an earlier ad may have added
            // is removed.
            fragment.run {
                fragment.binding.list.run {
                    setPadding(
                        fragment.binding.list.paddingLeft,
                        fragment.binding.list.paddingTop,
                        fragment.binding.list.paddingRight,
                        0
                    )
                }
            }
        }
    }
}
