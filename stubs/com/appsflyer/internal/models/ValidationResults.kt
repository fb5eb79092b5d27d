// Stands in for the AppsFlyer purchase connector's validation result models.
package com.appsflyer.internal.models

class ValidationFailureData(val status: Int, val description: String?)

class InAppPurchaseValidationResult(
    val success: Boolean,
    val productPurchase: Any?,
    val failureData: ValidationFailureData?,
)

class SubscriptionValidationResult(
    val success: Boolean,
    val subscriptionPurchase: Any?,
    val failureData: ValidationFailureData?,
)
