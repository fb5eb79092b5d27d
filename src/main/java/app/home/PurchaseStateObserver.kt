/*
 * Sets the remove-ads icon's visibility from IAPManager each time the observed value changes:
 * hidden when isAdsEnabled returns true, visible otherwise.
 */
package app.home

import hg.HomeFragment

import android.view.View
import androidx.lifecycle.Observer
import iap.IAPManager

class PurchaseStateObserver(private val source: IAPManager, private val fragment: HomeFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The cast accepts null but throws for any other non-list value.
        val state = value as ArrayList<*>?

        if (source.isAdsEnabled()) {
            fragment.binding.ivRemoveAds.visibility = View.GONE
        } else {
            fragment.binding.ivRemoveAds.visibility = View.VISIBLE
        }
    }
}
