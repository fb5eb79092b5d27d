// Stands in for Play Billing's PurchasesResponseListener (shrunk o4.m_2).
package o4

import com.android.billingclient.api.Purchase

interface m_2 {
    fun onQueryPurchasesResponse(billingResult: h_2, purchaseList: List<Purchase>)
}
