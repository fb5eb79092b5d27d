/*
 * Holds a purchase's order id, product ids and token. They are set from explicit values or parsed
 * from a JSON object, and rendered back as a JSON-like string.
 */
package iap

import org.json.JSONObject
import th.toReadOnlyList

class PurchaseRecord() {
    var orderId: String = ""
    var products: List<String> = emptyList()
    var purchaseToken: String = ""

    constructor(orderId:String,purchaseToken:String,packageName:String,products:ArrayList<String>):this() {
        this.orderId = orderId
        // The given list reference is assigned directly, so later changes to it show through this
        // record.
        this.products = products
        this.purchaseToken = purchaseToken
    }

    constructor(jsonObject:JSONObject):this() {
        orderId = jsonObject.optString("orderId")
        // A missing or null "products" array yields an empty read-only list; entries are read by
        // index, keeping their order.
        products = jsonObject.optJSONArray("products").let { item ->
            ArrayList<String>().also {
                item?.let { items ->
                    for (idx in 0 until items.length()) {
                        it.add(items.optString(idx))
                    }
                }
            }
        }.toReadOnlyList()
        purchaseToken = jsonObject.optString("purchaseToken","")
        jsonObject.optString("packageName","")
    }

    /**
     * For orderId "A", products [x, y] and token "t", this yields {"orderId":"A","products":[x,
     * y],"purchaseToken":"t"}.
     */
    override fun toString(): String {
        val orderIdStr =  """"orderId":"$orderId""""
        val productsStr =  """"products":${products.joinToString(", ", "[", "]")}"""
        val purchaseTokenStr =  """"purchaseToken":"$purchaseToken""""
        return "{$orderIdStr,$productsStr,$purchaseTokenStr}"

     }

}
