/*
 * Logs AppsFlyer subscription validation outcomes at debug level, mirroring the in-app logger but
 * reading subscriptionPurchase. Failures log the purchase id and the throwable's message.
 * Responses log the entry count and then one line per subscription, with an extra line for failure
 * status and description only when failureData is non-null.
 */
package app.attribution

import app.logging.GetItDoneLogger
import com.appsflyer.api.PurchaseClient
import com.appsflyer.internal.models.SubscriptionValidationResult

class SubscriptionValidationLogger : PurchaseClient.SubscriptionPurchaseValidationResultListener {

    override fun onFailure(purchaseId: String, throwable: Throwable?) {
        // Failure Callback
        GetItDoneLogger.LogFacade.debug("AppsflyerWrapper setSubscriptionValidationResultListener error $purchaseId , ${throwable?.message}")
    }

    override fun onResponse(result: Map<String, SubscriptionValidationResult>?) {
        val map = result
        GetItDoneLogger.LogFacade.debug("AppsflyerWrapper setSubscriptionValidationResultListener onResponse ${map?.size}")
        // With a null map nothing is iterated and the size line prints null.
        if (map != null) {
            for ((key, value) in map.entries) {
                GetItDoneLogger.LogFacade.debug("AppsflyerWrapper setSubscriptionValidationResultListener onResponse $key , ${value.success} , ${value.subscriptionPurchase}")
                if (value.failureData != null) {
                    GetItDoneLogger.LogFacade.debug("AppsflyerWrapper setSubscriptionValidationResultListener failureData $key , ${value.failureData?.status} , ${value.failureData?.description}")
                }
            }
        }
    }
}
