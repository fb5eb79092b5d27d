package billing

/** The name SkuDetailsCollector calls [queryProductDetails] by. */
suspend fun BillingClient.a(params: QueryProductDetailsParams): ProductDetailsResult =
    queryProductDetails(this, params)
