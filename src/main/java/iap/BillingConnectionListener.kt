package iap

/** The name MainActivity uses for [BillingSetupListener]. */
typealias BillingConnectionListener = BillingSetupListener
