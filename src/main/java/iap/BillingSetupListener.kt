/*
 * Handles the billing client's setup result. On response code 0 it registers purchase listeners
 * for the "inapp" and "subs" product types through billingClient.i and starts the SKU details
 * query. When a pending Task is supplied, another query is chained to its completion through
 * CallbackAdapter with kind 0, which calls launchQuerySkuDetails. A disconnect is ignored.
 */
package iap

import com.google.android.gms.tasks.Task
import callbacks.CallbackAdapter as SubsPurchasesListener
import iap.PurchaseCallbacks as InAppPurchasesListener

class BillingSetupListener(
    val manager: IAPManager,
    val pendingTask: Task<Boolean>?,
) : o4.f {
    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingSetupFinished(billingResult: o4.h_2) {
        // 0 means the billing client is ready
        if (billingResult.a == 0) {
            val billingClient = manager.billingClient
            val inAppParams = ef.a_2()
            inAppParams.a = "inapp"
            val inAppType = inAppParams.a
            val inAppListener = InAppPurchasesListener(manager)
            billingClient.i(inAppType, inAppListener)
            val subsParams = ef.a_2()
            subsParams.a = "subs"
            val subsType = subsParams.a
            val subsListener = SubsPurchasesListener(manager)
            manager.billingClient.i(subsType, subsListener)
            // With pendingTask null, launchQuerySkuDetails runs here and again on the next line;
            // otherwise it runs once now and once more when the task completes.
            if (pendingTask != null) {
                pendingTask.addOnCompleteListener(CallbackAdapter<Boolean>(manager, 0))
            } else {
                manager.launchQuerySkuDetails()
            }
            manager.launchQuerySkuDetails()
        }
    }
}
