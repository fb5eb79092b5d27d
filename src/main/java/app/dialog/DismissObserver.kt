/*
 * Dismisses the shop dialog whenever the observed list changes and ads are enabled; the list
 * content is ignored.
 */
package app.dialog

import androidx.lifecycle.Observer
import iap.IAPManager

class DismissObserver(
    private val task: IAPManager,
    private val fragment: ShopDialog
) : Observer<ArrayList<*>?> {
    override fun onChanged(list: ArrayList<*>?) {
        val iapEnabled: Boolean = task.isAdsEnabled()
        if (iapEnabled) {
            fragment.dismiss()
        }
    }
}
