/*
 * Turns the product-details callback into a coroutine result: each response is wrapped in a
 * ProductDetailsResult that completes the deferred, and only the first completion takes effect.
 */
package billing

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CompletableDeferred

class ProductDetailsListener(
    private val result: CompletableDeferred<ProductDetailsResult>
) : TaskState {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: ArrayList<ProductDetails>
    ) {
        val productDetailsResult = ProductDetailsResult(billingResult, productDetailsList);
        result.complete(productDetailsResult)
    }
}
