// Stands in for Play Billing's Purchase: the purchase JSON ([c]) and its signature, with the
// fields the code reads under their shrunk and their plain names.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {
    @JvmField
    val c: JSONObject = JSONObject(originalJson)

    val orderId: String get() = c.optString("orderId")
    val packageName: String get() = c.optString("packageName")
    val purchaseToken: String get() = c.optString("token", c.optString("purchaseToken"))
    val products: ArrayList<String> get() = b()

    /** The purchase token. */
    fun a(): String = purchaseToken

    /** The product ids: "productIds", or the single "productId". */
    fun b(): ArrayList<String> {
        val list = ArrayList<String>()
        val ids = c.optJSONArray("productIds")
        if (ids != null) {
            for (i in 0 until ids.length()) list.add(ids.optString(i))
        } else if (c.has("productId")) {
            list.add(c.optString("productId"))
        }
        return list
    }

    override fun toString(): String = "Purchase. Json: $originalJson"
}
