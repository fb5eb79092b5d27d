// Stands in for Play Billing's BillingResult (also called o4.h_2 and billing.BillingResult by the
// code): a response code and a debug message.
package com.android.billingclient.api

class BillingResult(@JvmField val a: Int, @JvmField val debugMessage: String = "") {
    val responseCode: Int get() = a

    override fun toString(): String = "BillingResult($a, $debugMessage)"
}
