/*
 * Tracks remove-ads purchases. Billing purchases arrive in handlePurchase, which skips pending
 * ones, acknowledges unacknowledged ones and adds a record. addPurchases merges records by
 * purchase token, publishes the list in purchasedProducts and saves it as JSON in the iap
 * preferences; the list is read back from there at construction. Product details are queried in a
 * coroutine on the main scope and published as a map keyed by product id.
 */
package iap

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ads.mediation.BannerPaidListener
import app.logging.AppLogger
import app.remoteconfig.RemoteConfigReader
import billing.ProductDetailsResult
import billing.i_2
import com.all.social.video.downloader.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import remoteconfig.RemoteConfigObserver

/**
 * Remove-ads purchases through Play Billing. The user counts as premium ([isAdsEnabled]) only
 * while [purchasedProducts] holds a purchase that billing reported; records are kept in
 * preferences and dropped again when a purchase query finds none.
 */
class IAPManager(val context: Context) : RemoteConfigObserver {

    val billingClient = BillingClient(context, BannerPaidListener(this))

    val removeAdsSku = "remove_ads"
    var subsEnabled = true

    /** Seconds between two verifications of the owned purchases. */
    var verifyInterval = 86400L
    /**
     * Milliseconds since the epoch, set by handlePurchase when verify is true.
     */
    var lastVerifyTime = 0L

    /**
     * loadPurchases runs during construction. It needs only context, because preferences is a
     * getter rather than a stored field.
     */
    val purchasedProducts = MutableLiveData<ArrayList<PurchaseRecord>>(loadPurchases())
    val skuDetailsMap = MutableLiveData<HashMap<String, ProductDetails>>()
    val toastMessage = ToastMessage()

    private val preferences get() = context.getSharedPreferences("iap", Context.MODE_PRIVATE)
    private val scope = MainScope()

    /**
     * A null or empty list gives false. Any record gives true, including one loaded from
     * preferences.
     */
    fun isAdsEnabled(): Boolean = purchasedProducts.value?.isNotEmpty() == true

    val isAdsEnabled: Boolean
        @JvmName("adsEnabled") get() = isAdsEnabled()

    fun launchQuerySkuDetails() {
        scope.launch {
            val results = SkuDetailsCollector(this@IAPManager).querySkuDetails()
            val map = HashMap<String, ProductDetails>()
            for (result in results) {
                // A result of another type would throw ClassCastException inside the coroutine.
                // Only results with response code OK contribute, and a later product with the same
                // id overwrites an earlier one.
                result as ProductDetailsResult
                if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    result.productDetailsList?.forEach { map[it.productId] = it }
                }
            }
            AppLogger.debug("querySkuDetails ${map.keys}")
            // MainScope runs on the main thread, so setting value directly is allowed here.
            skuDetailsMap.value = map
        }
    }

    fun getRemoveAdsDetails(): ProductDetails? = skuDetailsMap.value?.get("subs.remove_ads")

    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails, offerDetails: i_2.d_2?) {
        val result = billingClient.launchBillingFlow(activity, productDetails, offerDetails?.a)
        AppLogger.debug("launchBillingFlow ${result.responseCode}")
    }

    fun launchRemoveAdsFlow(activity: Activity) {
        // Does nothing until details for remove_ads have been loaded into the map.
        val details = skuDetailsMap.value?.get(removeAdsSku) ?: return
        launchBillingFlow(activity, details, null)
    }

    fun retryConnection() {
        // A new connection is started only when the client reports it is not ready.
        if (!billingClient.isReady()) {
            billingClient.b(BillingSetupListener(this, null))
        }
    }

    fun registerIAP(owner: LifecycleOwner, observer: Observer<in ArrayList<PurchaseRecord>>) {
        purchasedProducts.observe(owner, observer)
    }

    fun observePurchases(owner: LifecycleOwner, observer: Observer<in ArrayList<PurchaseRecord>>) {
        purchasedProducts.observe(owner, observer)
    }

    /** A purchase in state 4 is pending and grants nothing until it completes. */
    fun handlePurchase(purchase: Purchase, verify: Boolean) {
        // A missing purchaseState defaults to 1, so the purchase goes on.
        if (purchase.c.optInt("purchaseState", 1) == 4) return
        if (verify) {
            lastVerifyTime = System.currentTimeMillis()
        }
        // A missing acknowledged flag counts as acknowledged, so only an explicit false triggers
        // acknowledgePurchase. The record is added without waiting for the acknowledgement.
        if (!purchase.c.optBoolean("acknowledged", true)) {
            acknowledgePurchase(purchase, null)
        }
        addPurchases(listOf(PurchaseRecord(purchase.orderId, purchase.purchaseToken, purchase.packageName, purchase.products)))
    }

    fun acknowledgePurchase(purchase: Purchase, onDone: (() -> Unit)?) {
        billingClient.acknowledgePurchase(purchase.purchaseToken) { result ->
            AppLogger.debug("acknowledgePurchase ${result.responseCode}")
            onDone?.invoke()
        }
    }

    /**
     * For example, null, false, "0", the number 0 and "FALSE" all give true; "no" gives false.
     */
    fun isFalseLike(value: Any?): Boolean =
        value == null || value == false || value.toString() == "0" || value.toString().equals("false", true)

    fun addPurchases(records: List<PurchaseRecord>) {
        // Changes the live list in place. A token already present is skipped, so handling the same
        // purchase twice adds one record.
        val list = purchasedProducts.value ?: ArrayList()
        for (record in records) {
            if (list.none { it.purchaseToken == record.purchaseToken }) {
                list.add(record)
            }
        }
        purchasedProducts.value = list
        savePurchases()
    }

    fun savePurchases() {
        val list = purchasedProducts.value ?: ArrayList()
        val array = JSONArray()
        for (record in list) {
            array.put(
                JSONObject()
                    .put("orderId", record.orderId)
                    .put("products", JSONArray(record.products))
                    .put("purchaseToken", record.purchaseToken)
            )
        }
        // Only orderId, products and purchaseToken are stored. apply writes the preference in the
        // background.
        preferences.edit().putString("purchases", array.toString()).apply()
        // Reassigning the same list notifies the observers again.
        purchasedProducts.value = list
    }

    private fun loadPurchases(): ArrayList<PurchaseRecord> {
        val list = ArrayList<PurchaseRecord>()
        try {
            // A missing key reads as an empty array. On a parse error the loop stops, and the
            // records read before it are kept.
            val array = JSONArray(preferences.getString("purchases", "[]"))
            for (i in 0 until array.length()) {
                list.add(PurchaseRecord(array.getJSONObject(i)))
            }
        } catch (e: Exception) {
        }
        return list
    }

    override fun getDefaultValues(): Map<String, Any> = emptyMap()

    override fun onConfigUpdated(updated: Boolean, reader: RemoteConfigReader) {
    }

    /** Messages for the shop screen; an empty one means the purchase did not go through, which the user is told. */
    inner class ToastMessage : MutableLiveData<String>() {
        /**
         * An empty message shows the not-completed toast and is still posted to observers.
         */
        fun post(message: String) {
            if (message.isEmpty()) Toast.makeText(context, R.string.purchase_not_completed, Toast.LENGTH_LONG).show()
            postValue(message)
        }
    }
}
