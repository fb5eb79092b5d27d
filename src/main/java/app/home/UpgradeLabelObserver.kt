/*
 * Reacts to settings-list emissions by dropping the upgrade header and remove-ads rows from the
 * settings adapter, matched by their localized titles, when isAdsEnabled() returns true.
 */
package app.home

import android.content.Context
import androidx.lifecycle.Observer
import com.all.social.video.downloader.R
import iap.IAPManager

class UpgradeLabelObserver(
    val loadingState: IAPManager,
    val fragment: SettingsFragment,
    val context: Context

) : Observer<Any?> {

    override fun onChanged(items: Any?) {
        // A null or non-ArrayList emission throws here, before any rows are touched.
        items as ArrayList<*>


        // Once the user is premium, the upgrade header and the remove-ads row are dropped.
        if (loadingState.isAdsEnabled() == true) {
            val headerResId0 = R.string.settings_group_upgrade
            val title = context.getString(headerResId0)
            fragment.adapter.removeRows(title)

            val headerResId1 = R.string.settings_remove_ads
            val title1 = context.getString(headerResId1)
            fragment.adapter.removeRows(title1)
        }

    }
}
