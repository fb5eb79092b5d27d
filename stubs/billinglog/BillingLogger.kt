// Stands in for Play Billing's internal logger.
package billinglog

import android.util.Log

object BillingLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
