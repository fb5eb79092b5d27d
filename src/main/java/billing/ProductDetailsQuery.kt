/*
 * Suspends the caller until product details come back through a ProductDetailsListener. It answers
 * at once with an empty list and an error result when the client isn't ready, lacks
 * product-details support, or can't schedule the task.
 */
package billing

import billinglog.BillingLogger
import kotlinx.coroutines.CompletableDeferred

suspend fun queryProductDetails(
    client: BillingClient,
    params: QueryProductDetailsParams
): ProductDetailsResult {
    val result = CompletableDeferred<ProductDetailsResult>()
    val state = ProductDetailsListener(result)
    when {
        !client.isReady() -> {
            state.onProductDetailsResponse(
                BillingResponseCodes.SERVICE_DISCONNECTED,
                arrayListOf()
            )
        }

        !client.supportsProductDetails -> {
            BillingLogger.log("BillingClient", "Querying product details is not supported.")
            state.onProductDetailsResponse(
                BillingResponseCodes.DEVELOPER_ERROR,
                arrayListOf()
            )
        }

        // A non-null return matches no branch, and the result then arrives later through state,
        // which both the task and the timeout callback receive.
        client.executeAsync(
            ProductDetailsTask(client, params, state),
            30_000L,
            TimeoutCallback(state, 0),
            client.executor()
        ) == null -> {
            state.onProductDetailsResponse(client.errorResult(), arrayListOf())
        }
    }

    return result.await()
}
