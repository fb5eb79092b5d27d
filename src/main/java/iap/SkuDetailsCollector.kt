/*
 * Builds product-details queries and returns their results in order. When subsEnabled is set, it
 * first queries "subs.remove_ads" with type "subs", and it then always queries
 * manager.removeAdsSku with type "inapp". Each query fills an o_2.b_2 builder with an id and a
 * type, collects the built products into o_2.a_2 params, and wraps those in o_2 for
 * billingClient.a.
 */
package iap

import billing.a
import billing.o_2

/** Collects the product details of the subscription (when enabled) and of the in-app product. */
class SkuDetailsCollector(val manager: IAPManager) {
    suspend fun querySkuDetails(): ArrayList<Any> {
        val skuDetailsResult = ArrayList<Any>()
        if (manager.subsEnabled) {
            val skuList = ArrayList<String>()
            skuList.add("subs.remove_ads")
            val params = o_2.a_2()
            val productList = ArrayList<o_2.b_2>()
            for (value in skuList) {
                val productBuilder = o_2.b_2.a_2()
                productBuilder.a = value
                productBuilder.b = "subs"
                productList.add(productBuilder.a())
            }
            params.a(productList)
            val queryProductDetailsParams = o_2(params)
            // suspends until the billing client answers the query
            skuDetailsResult.add(manager.billingClient.a(queryProductDetailsParams))
        }
        val skuList = ArrayList<String>()
        skuList.add(manager.removeAdsSku)
        val params = o_2.a_2()
        val productList = ArrayList<o_2.b_2>()
        for (value in skuList) {
            val productBuilder = o_2.b_2.a_2()
            productBuilder.a = value
            productBuilder.b = "inapp"
            productList.add(productBuilder.a())
        }
        params.a(productList)
        val queryProductDetailsParams = o_2(params)
        // The in-app result sits at index 1 when subscriptions are enabled, and at index 0
        // otherwise.
        skuDetailsResult.add(manager.billingClient.a(queryProductDetailsParams))
        return skuDetailsResult
    }
}
