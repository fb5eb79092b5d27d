// Stands in for Play Billing's BillingResult under its shrunk name o4.h_2.
package o4

typealias h_2 = com.android.billingclient.api.BillingResult
