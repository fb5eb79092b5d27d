// Stands in for Play Billing's BillingClientStateListener (shrunk o4.f).
package o4

interface f {
    fun onBillingServiceDisconnected()

    fun onBillingSetupFinished(billingResult: h_2)
}
