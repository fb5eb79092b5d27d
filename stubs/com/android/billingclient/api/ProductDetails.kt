// Stands in for Play Billing's ProductDetails; the code also calls it billing.i_2, which holds
// the nested offer types it reads.
package com.android.billingclient.api

typealias ProductDetails = billing.i_2
