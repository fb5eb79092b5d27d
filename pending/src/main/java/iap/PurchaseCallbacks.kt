package iap

import android.database.Cursor
import b7.EventDrop
import com.android.billingclient.api.Purchase
import com.applovin.exoplayer2.l.p_2
import e7.SchedulerInitializer
import callbacks.EventStore
import g7.Synchronizer
import app.logging.AppLogger
import billing.BillingResult
import billing.PurchasesResponseListener

/**
 * Each override casts owner to the type its interface needs, so owner must match the callback in
 * use.
 */
class PurchaseCallbacks(val owner:Any?) :
    PurchasesResponseListener, p_2.a_2, Synchronizer.Block, EventStore.Function {

    override fun execute(): Any? {
        val t = owner as SchedulerInitializer


        for (item in t.store.loadContexts()) {
            t.scheduler.schedule(item, 1)
        }
        return null
    }


    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        val t = owner as IAPManager

        AppLogger.debug("queryOldPurchases ${billingResult.responseCode} , $purchaseList")

        // Only response code 0 is handled; any other code leaves stored purchases unchanged.
        if (billingResult.responseCode == 0) {
            if (purchaseList.isEmpty()) {
                // no purchases found, drop stored records that are not subscriptions
                val purchasedProducts = t.purchasedProducts
                // first() throws if a stored record has an empty products list.
                val subsPurchases = purchasedProducts.value
                    ?.filter { !it.products.first().startsWith("subs.") }

                // A null value removes nothing, but the purchases are still saved.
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

                // lastVerifyTime is in milliseconds and verifyInternal in seconds. E.g.
                // verifyInternal 5 and a verify 10,000 ms ago gives 10,000 ≥ 5,000, so true.
                val needLaunchPurchaseFlow =
                    System.currentTimeMillis() - t.lastVerifyTime >= t.verifyInternal * 1000
                purchaseList.forEach { purchase -> t.handlePurchase(purchase, needLaunchPurchaseFlow) }
            }
        }
    }

    override fun apply(input: Any?): Any? {
        val t= owner as EventStore
        val cursor = input as Cursor
        // Each remaining row is recorded as dropped for reaching max retries, with column 0 read
        // as an int and column 1 as the destination.
        while (cursor.moveToNext()) {
            val logRecord = cursor.getInt(0)
            val destination = cursor.getString(1)
            t.recordDroppedEvent(logRecord, EventDrop.Reason.MAX_RETRIES_REACHED, destination)
        }



        return null
    }

    override fun invoke(argument: Any?) {
        return com.applovin.exoplayer2.a.a_2.c0(owner as com.applovin.exoplayer2.a.b_2.a_2, argument as com.applovin.exoplayer2.a.b_2)

    }
}
