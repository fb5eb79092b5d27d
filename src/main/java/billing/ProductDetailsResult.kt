/*
 * Pairs a billing response with its product details list, which may be null.
 */
package billing

import com.android.billingclient.api.ProductDetails

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>?
)
