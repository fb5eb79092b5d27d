// Stands in for Play Billing's BillingClient under the shrunk names the code calls: [a] the
// connection state (3 = closed), a() endConnection, b() startConnection, i() queryPurchasesAsync,
// and the internals the bundled billing-ktx query uses. It answers unpaid: no purchase and no
// product exists unless a test puts one in [account] / [catalogue] (before the client is made)
// or in a client's [purchases] / [products]; a purchase flow ends as
// cancelled by the user.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import billing.PurchasesUpdatedListener
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class BillingClient(val context: Context, private val listener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    @JvmField
    var a: Int = 0

    /** Owned purchases by product type ("inapp", "subs"): the [account]'s when the client is made. */
    val purchases = HashMap(account)

    /** Products the store offers: the [catalogue] when the client is made. */
    val products = ArrayList(catalogue)

    companion object {
        /** The device's Play account: purchases by product type, empty unless a test adds one. */
        val account = HashMap<String, ArrayList<Purchase>>()

        /** The store's products, empty unless a test adds one. */
        val catalogue = ArrayList<ProductDetails>()
    }

    val supportsProductDetails: Boolean = true

    fun isReady(): Boolean = a == 2

    /** endConnection */
    fun a() {
        a = 3
    }

    /** startConnection */
    fun b(stateListener: o4.f) {
        if (isReady()) {
            stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
            return
        }
        a = 2
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    /** queryPurchasesAsync */
    fun i(productType: String?, responseListener: o4.m_2) {
        if (!isReady()) {
            responseListener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), emptyList())
            return
        }
        responseListener.onQueryPurchasesResponse(
            BillingResult(BillingResponseCode.OK),
            ArrayList(purchases[productType] ?: emptyList<Purchase>())
        )
    }

    fun executeAsync(task: Callable<*>, timeoutMillis: Long, onTimeout: Runnable, handler: Handler): Future<*>? {
        task.call()
        return CompletableFuture.completedFuture(null)
    }

    fun executor(): Handler = Handler(Looper.getMainLooper())

    fun errorResult(): BillingResult =
        if (a == 0 || a == 3) BillingResult(BillingResponseCode.SERVICE_DISCONNECTED) else BillingResult(BillingResponseCode.ERROR)

    /** The store sheet: no payment is made here, so the flow ends as cancelled by the user. */
    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails, offerToken: String?): BillingResult {
        if (!isReady()) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(purchaseToken: String, onResult: (BillingResult) -> Unit) {
        onResult(BillingResult(if (isReady()) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED))
    }
}
