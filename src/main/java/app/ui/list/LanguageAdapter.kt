/*
 * Shows a selectable list of languages, with ad rows mixed in, in a RecyclerView. Ad rows are
 * marked by LanguageSentinels items placed in the item list. getItemViewType turns each item into
 * type 0 (language), 1 (native ad) or 2 (ad container), and onCreateViewHolder and
 * onBindViewHolder branch on the same values. selectedLanguageCode is the state shared with the
 * click listeners. A listener writes the tapped row's code into it and then rebinds every row, so
 * each row's radio button is recomputed from it.
 */
package app.ui.list

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.LanguageResources
import com.all.social.video.downloader.R
import com.appsflyer.R.id as AppsFlyerResourceIds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import language.LanguageItem

class LanguageAdapter(
    selectLanguageCode: String,
    items: List<LanguageItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when a language row is bound to decide whether its radio is checked. It is written by
     * LanguageRadioClickListener and LanguageRowClickListener.
     */
    var selectedLanguageCode: String

    /**
     * The adapter's own ArrayList, filled from the constructor list, so later add or remove calls
     * on the caller's list do not change these rows.
     */
    val items: ArrayList<LanguageItem>

    /** What the two ad rows show; while null (the screen sets none today) they show no ad. */
    var nativeAd: NativeAd? = null
    /**
     * The single view hosted by AdContainerViewHolder rows. A View can have only one parent, so
     * binding moves it between containers rather than sharing it.
     */
    var adView: View? = null

    init {
        val list = ArrayList<LanguageItem>()
        this.items = list
        list.addAll(items)

        // Only short codes that exist in the list are accepted; anything else falls back to English
        selectedLanguageCode = if (selectLanguageCode.length <= 2) {
            // For example, "de" is kept if some item has code "de". "pt-BR" is longer than two
            // characters, so it becomes "en" even if it is listed.
            if (items.firstOrNull { it.code == selectLanguageCode } != null) {
                selectLanguageCode
            } else {
                "en"
            }
        } else {
            "en"
        }
    }

    /**
     * Maps a row position to its language code. Out-of-range positions, such as -1 for a holder
     * that is no longer bound, and both ad sentinel rows all yield "en".
     */
    fun languageCodeAt(childAdapterPosition: Int): String {
        if (childAdapterPosition >= 0 && childAdapterPosition < this.items.size) {
            val languageItem = items[childAdapterPosition]
            if (languageItem != LanguageSentinels.nativeAdItem && languageItem != LanguageSentinels.adContainerItem) {
                return this.items[childAdapterPosition].code
            }
        }
        return "en"
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * These type numbers must stay in step with the checks in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val languageItem = items[position]
        if (languageItem == LanguageSentinels.nativeAdItem) {
            return 1
        }
        return if (languageItem == LanguageSentinels.adContainerItem) {
            2
        } else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (viewHolder !is LanguageViewHolder) {
            if (viewHolder is NativeAdViewHolder) {
                val nativeAd = this.nativeAd
                val nativeAdView = viewHolder.nativeAdView
                // With no nativeAd the icon drawable is null, so any icon from an earlier bind is
                // cleared.
                nativeAdView.visibility = View.VISIBLE
                val adIcon = nativeAdView.findViewById<ImageView>(R.id.ad_icon)
                adIcon.setImageDrawable(nativeAd?.icon?.drawable)
            } else if (viewHolder is AdContainerViewHolder) {
                // A rebind moves the ad view from the container it was in into this row's.
                val nativeAdView = this.adView
                // When adView is null the container is left as it is.
                if (nativeAdView != null) {
                    (nativeAdView.parent as? ViewGroup)?.removeView(nativeAdView)
                    (viewHolder.container as ViewGroup).addView(nativeAdView)
                }
            }
        } else {
            val languageViewHolder = viewHolder
            val item = this.items[i]
            LanguageResources.ids
            // The string resource is looked up by a name built from the code, e.g. code "fr" gives
            // "language_fr_title".
            languageViewHolder.languageName.text = LanguageResources.localizedText(
                viewHolder.itemView.context,
                "language_${item.code}_title"
            )
            // Only the row whose code equals the current selection is checked. Because the
            // listeners rebind all rows, an earlier check does not linger.
            languageViewHolder.checkBox.isChecked = languageViewHolder.adapter.selectedLanguageCode == item.code

            var flagDrawable: Drawable? = LanguageResources.flagDrawable(
                languageViewHolder.itemView.context,
                "flag_code_${item.code}"
            )
            // A code with no flag drawable, e.g. no "flag_code_xx", shows the English flag
            // instead.
            if (flagDrawable == null) {
                flagDrawable = LanguageResources.flagDrawable(
                    languageViewHolder.itemView.context,
                    "flag_code_en"
                )
            }
            languageViewHolder.flagIcon.setImageDrawable(flagDrawable)
        }
    }

    /**
     * Type 1 inflates the big native ad layout and type 2 builds a bare container in code. Every
     * other value, including 0, gives a language row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val fromContext = LayoutInflater.from(viewGroup.context)
        if (i == 1) {
            return NativeAdViewHolder(
                this,
                fromContext.inflate(R.layout.admob_native_ad_big_item, viewGroup, false)
            )
        }
        if (i != 2) {
            return LanguageViewHolder(
                this,
                fromContext.inflate(R.layout.language_list_item, viewGroup, false)
            )
        }
        val frameLayout = FrameLayout(viewGroup.context)
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        frameLayout.layoutParams = ViewGroup.LayoutParams(-1, -2)
        return AdContainerViewHolder(this, frameLayout)
    }

    class NativeAdViewHolder(adapter: LanguageAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The root of admob_native_ad_big_item must be a NativeAdView, or this cast throws
         * ClassCastException.
         */
        val nativeAdView: NativeAdView = itemView as NativeAdView
    }

    class LanguageViewHolder(val adapter: LanguageAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val checkBox: RadioButton = itemView.findViewById(R.id.check_box)
        val flagIcon: ImageView = itemView.findViewById(AppsFlyerResourceIds.icon)
        val languageName: TextView = itemView.findViewById(R.id.language_name)

        init {
            // The radio button and the whole row get listeners with the same effect, so a tap on
            // either selects the language.
            this.checkBox.setOnClickListener(LanguageRadioClickListener(adapter, this))
            itemView.setOnClickListener(LanguageRowClickListener(adapter, this))
        }
    }

    class AdContainerViewHolder(
        adapter: LanguageAdapter,
        itemView: FrameLayout
    ) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView
    }
}
