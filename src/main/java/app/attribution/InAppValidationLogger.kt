/*
 * Logs the AppsFlyer in-app purchase validation outcome at debug level. A failure logs the
 * purchase id and the throwable's message. A response logs the entry count, then each purchase's
 * success flag and product purchase, plus the failure status and description when failureData is
 * present.
 */
package app.attribution

import app.logging.GetItDoneLogger.LogFacade
import com.appsflyer.api.PurchaseClient
import com.appsflyer.internal.models.InAppPurchaseValidationResult

class InAppValidationLogger: PurchaseClient.InAppPurchaseValidationResultListener {
    override fun onFailure(purchaseId: String, throwable: Throwable?) {
        // Failure Callback
        LogFacade.debug("AppsflyerWrapper setInAppValidationResultListener error $purchaseId , ${throwable?.message}")
    }

    override fun onResponse(result: Map<String, InAppPurchaseValidationResult>?) {
        val map = result
        LogFacade.debug("AppsflyerWrapper setInAppValidationResultListener onResponse ${map?.size}")
        // A null result logs only the size line, which then prints null.
        if (map != null) {
            for ((key, value) in map.entries) {
                LogFacade.debug("AppsflyerWrapper setInAppValidationResultListener onResponse $key , ${value.success} , ${value.productPurchase}")
                if (value.failureData != null) {
                    LogFacade.debug("AppsflyerWrapper setInAppValidationResultListener failureData $key , ${value.failureData?.status} , ${value.failureData?.description}")
                }
            }
        }
    }
}
