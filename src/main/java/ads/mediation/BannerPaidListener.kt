package ads.mediation

import ads.AdFormat
import app.logging.AppLogger
import billing.BillingResult
import billing.PurchasesUpdatedListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import iap.IAPManager

/**
 * One class serves two roles chosen by the owner's type. As a paid-event listener it treats owner
 * as a BannerAd and reports banner revenue. As a billing listener it treats owner as an IAPManager
 * and hands each purchase on or posts a toast message. Using either role with the other owner type
 * throws ClassCastException.
 */
class BannerPaidListener(private val owner: Any) : OnPaidEventListener, PurchasesUpdatedListener {
    override fun onPaidEvent(adValue: AdValue) {
        (owner as BannerAd).listener?.let {
            // Revenue carries the banner's placement at the moment the event fires.
            it.o(owner, createRevenue(AdFormat.BANNER, owner.placement, adValue , owner.adView.responseInfo))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // The bare cast smart-casts owner, so the lines below can call IAPManager members.
        owner as IAPManager
        AppLogger.LogFacade.debug("PurchasesUpdatedListener ${billingResult.responseCode}, $purchases")

        val responseCode = billingResult.responseCode
        when {
            // An OK result with null purchases falls through to the else branch.
            responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                purchases.forEach {
                    owner.handlePurchase(it, true)
                }
            }

            responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Cancellation takes the same action as every other non-OK code.
                owner.toastMessage.post("")
            }

            else -> {
                // Handle any other error codes.
                owner.toastMessage.post("")
            }
        }
    }
}
