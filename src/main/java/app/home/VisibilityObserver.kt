/*
 * Hides the history screen's status icon when isAdsEnabled() returns true and shows it for false
 * or null, on every downloads emission.
 */
package app.home

import android.view.View
import androidx.lifecycle.Observer
import iap.IAPManager

class VisibilityObserver(
    val loadingState: IAPManager,
    val fragment: DownloadedHistoryFragment

) : Observer<Any?> {
    override fun onChanged(downloads: Any?) {

        downloads as ArrayList<*>

        if (loadingState.isAdsEnabled() == true)
            fragment.binding.statusIcon.visibility = View.GONE
        else
            fragment.binding.statusIcon.visibility = View.VISIBLE



    }
}
