// Stands in for the Play Billing listener types the code names in package billing, and joins
// the names it uses for the shared types.
package billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

typealias BillingClient = com.android.billingclient.api.BillingClient
typealias BillingResult = com.android.billingclient.api.BillingResult
typealias QueryProductDetailsParams = o_2
typealias PurchasesResponseListener = o4.m_2

/** ProductDetailsResponseListener. */
interface TaskState {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: ArrayList<ProductDetails>)
}

/** PurchasesUpdatedListener. */
interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}
