// Stands in for Play Billing internals that billing/ProductDetailsQuery.kt (the bundled
// billing-ktx code) calls: the standard results, the query task and its timeout.
package billing

import com.android.billingclient.api.ProductDetails
import java.util.concurrent.Callable

object BillingResponseCodes {
    @JvmField val OK = BillingResult(0)
    @JvmField val SERVICE_DISCONNECTED = BillingResult(-1, "Service connection is disconnected.")
    @JvmField val DEVELOPER_ERROR = BillingResult(5, "Client does not support ProductDetails.")
    @JvmField val SERVICE_TIMEOUT = BillingResult(-3, "Timeout communicating with service.")
}

/** Answers the query with the client's products whose id and type were asked for. */
class ProductDetailsTask(
    private val client: BillingClient,
    private val params: QueryProductDetailsParams,
    private val state: TaskState,
) : Callable<Any?> {
    override fun call(): Any? {
        val list = ArrayList<ProductDetails>()
        for (product in params.a) {
            list.addAll(client.products.filter { it.productId == product.a && it.productType == product.b })
        }
        state.onProductDetailsResponse(BillingResponseCodes.OK, list)
        return null
    }
}

class TimeoutCallback(private val state: TaskState, private val kind: Int) : Runnable {
    override fun run() {
        state.onProductDetailsResponse(BillingResponseCodes.SERVICE_TIMEOUT, arrayListOf())
    }
}
