/*
 * Handles a purchases query result for an IAPManager owner: only response code 0 is acted on. An
 * empty list drops the stored records whose first product id does not start with "subs." and
 * saves. A non-empty list is stored as records, and each purchase is then handled.
 */
package iap

import com.android.billingclient.api.Purchase
import app.logging.AppLogger
import billing.BillingResult
import billing.PurchasesResponseListener

class PurchaseCallbacks(val owner:Any?) :
    PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        // The owner must be an IAPManager; any other owner, including null, throws
        // ClassCastException here.
        val t = owner as IAPManager

        AppLogger.debug("queryOldPurchases ${billingResult.responseCode} , $purchaseList")

        if (billingResult.responseCode == 0) {
            if (purchaseList.isEmpty()) {
                // no purchases found, drop stored records that are not subscriptions
                val purchasedProducts = t.purchasedProducts
                // first() throws on a stored record with an empty products list.
                val subsPurchases = purchasedProducts.value
                    ?.filter { !it.products.first().startsWith("subs.") }

                if (subsPurchases != null) {
                    purchasedProducts.value?.removeAll(subsPurchases)
                }
                t.savePurchases()
            } else {
                // purchases found
                t.addPurchases(
                    purchaseList.map { purchase ->
                        PurchaseRecord(
                            orderId = purchase.c.optString("orderId"),
                            purchaseToken = purchase.a(),
                            packageName = purchase.c.optString("packageName"),
                            products = purchase.b()
                        )
                    }
                )

                // verifyInterval is multiplied by 1000 before being compared with a millisecond
                // difference, so it counts seconds; e.g. an interval of 3600 is due once 3,600,000
                // ms have passed since lastVerifyTime.
                val needLaunchPurchaseFlow =
                    System.currentTimeMillis() - t.lastVerifyTime >= t.verifyInterval * 1000
                // The same flag is passed for every purchase in the list, since it is computed
                // once before the loop.
                purchaseList.forEach { purchase -> t.handlePurchase(purchase, needLaunchPurchaseFlow) }
            }
        }
    }
}
