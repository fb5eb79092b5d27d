// Stands in for the AppsFlyer purchase connector's PurchaseClient: only the two validation
// result listener types the app implements; nothing is validated here.
package com.appsflyer.api

import com.appsflyer.internal.models.InAppPurchaseValidationResult
import com.appsflyer.internal.models.SubscriptionValidationResult

interface PurchaseClient {
    fun startObservingTransactions()

    fun stopObservingTransactions()

    interface InAppPurchaseValidationResultListener {
        fun onResponse(result: Map<String, InAppPurchaseValidationResult>?)

        fun onFailure(purchaseId: String, throwable: Throwable?)
    }

    interface SubscriptionPurchaseValidationResultListener {
        fun onResponse(result: Map<String, SubscriptionValidationResult>?)

        fun onFailure(purchaseId: String, throwable: Throwable?)
    }
}
