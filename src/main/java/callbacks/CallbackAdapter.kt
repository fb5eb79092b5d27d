/*
 * Adapts two callbacks onto one untyped target. A purchases query result is passed to an
 * IAPManager, and task completion cancels a ScheduledFuture. Each callback casts target to the
 * type it needs, so an instance only works for the callback matching what it wraps.
 */
package callbacks

import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.logging.AppLogger
import iap.IAPManager
import iap.PurchaseRecord
import java.util.concurrent.ScheduledFuture

class CallbackAdapter(val target: Any) :
    o4.m_2, OnCompleteListener<Any?> {
    override fun onQueryPurchasesResponse(billingResult: o4.h_2, purchaseList: List<Purchase>) {
        target as IAPManager
        AppLogger.Companion.log("queryPurchases " + billingResult.a + " , " + purchaseList)
        // Any nonzero response code leaves the stored purchases unchanged.
        if (billingResult.a != 0) {
            return
        }

        if (purchaseList.isNotEmpty()) {
            val purchaseRecords = purchaseList.map {
                PurchaseRecord(
                    it.orderId,
                    it.purchaseToken,
                    it.packageName,
                    it.products
                )
            }
            target.addPurchases(purchaseRecords)

            // Verification is on once lastVerifyTime is at least verifyInterval seconds old. For
            // example, an interval of 3600 needs 3,600,000 ms to have elapsed.
            val verify = (System.currentTimeMillis() - target.lastVerifyTime) >= (target.verifyInterval * 1000)
            purchaseList.forEach {
                target.handlePurchase(
                    it,
                    verify
                )
            }
        }
        else {
            // With no purchases returned, entries whose first product starts with "subs." are
            // dropped and the rest are saved. first() throws if an entry has no products.
            val purchasedProducts = target.purchasedProducts
            purchasedProducts.value?.filter { it.products.first().startsWith("subs.") }?.let {
                purchasedProducts.value?.removeAll(
                    it
                )
            }
            target.savePurchases()
        }
    }

    /**
     * Passing false lets a task that is already running finish without being interrupted.
     */
    override fun onComplete(p0: Task<Any?>) {
        (target as ScheduledFuture<*>).cancel(false)
    }
}
