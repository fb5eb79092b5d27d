/*
 * Receives the HTTP status code and body text of a purchase verification request. A non-200 status
 * falls back on the purchase's own JSON, read through purchase.c. For a 200 reply, autoAcknowledge
 * decides which field settles acceptance: paymentState must be 1 or 2, otherwise purchaseState
 * must be 0. Accepted purchases whose acknowledgementState the manager judges false-like are
 * acknowledged through acknowledgePurchase before the result is reported.
 */
package iap

import app.logging.AppLogger
import com.android.billingclient.api.Purchase
import org.json.JSONObject

/**
 * Handles the verification server's reply and reports 0 when the purchase is rejected,
 * 1 when it is accepted or the reply cannot be read, and 2 for a purchase in state 4.
 */
class PurchaseVerifier(
    val autoAcknowledge: Boolean,
    val onResult: Function1<Int, Unit>,
    val manager: IAPManager,
    val purchase: Purchase,
) : Function2<Any, Any, Unit> {

    override fun invoke(value1: Any, value2: Any) {
        val statusCode = (value1 as Number).toInt()
        val response = value2 as String
        AppLogger.log("verifyPurchase $statusCode $response")
        if (statusCode != 200) {
            // optInt defaults to 1, so a purchaseState of 4 reports 2, while a missing or other
            // state reports 1.
            val state = purchase.c.optInt("purchaseState", 1)
            onResult(if (state == 4) 2 else 1)
        } else {
            val json = try {
                JSONObject(response)
            } catch (ignored: Exception) {
                null
            }
            if (json == null) {
                onResult(1)
            } else {
                try {
                    if (autoAcknowledge) {
                        // A missing paymentState reports 0 and leaves the method through
                        // onResult's Unit.
                        val paymentState = json.opt("paymentState") ?: return onResult(0)
                        // Comparing the value as a string lets both the number 1 and the text "1"
                        // match.
                        if (paymentState.toString() == "1" || paymentState.toString() == "2") {
                            if (manager.isFalseLike(json.opt("acknowledgementState"))) {
                                manager.acknowledgePurchase(purchase, null)
                            }
                            onResult(1)
                            return
                        }
                        onResult(0)
                        return
                    } else {
                        val purchaseState = json.opt("purchaseState") ?: return onResult(0)
                        if (purchaseState.toString() == "0") {
                            if (manager.isFalseLike(json.opt("acknowledgementState"))) {
                                manager.acknowledgePurchase(purchase, null)
                            }
                            onResult(1)
                            return
                        }
                        onResult(0)
                        return
                    }
                } catch (ignored: Exception) {
                }
                // This is reached when something inside the try throws before any of its return
                // statements, for example isFalseLike or acknowledgePurchase.
                onResult(1)
            }
        }
    }
}
