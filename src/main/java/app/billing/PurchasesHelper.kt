/*
 * Keeps the verified purchase list in a shared state flow and reacts to billing updates. Each
 * billing callback launches purchaseRefreshCoroutine. queryPurchasesRoutine fills subscriptions
 * and inAppPurchases and then calls verifyPurchases. verifyPurchases checks each signature,
 * acknowledges purchases not yet acknowledged, and replaces the store's value with only the
 * purchases that pass. logBillingError tells the query routine whether a result may be used.
 */
package app.billing

import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.IOException

class PurchasesHelper(
    val billingClient: BillingClientLifecycle,
    purchaseStore: MutableStateFlow<List<TypedPurchase>>
) : PurchasesUpdatedListener {

    val purchaseStore: MutableStateFlow<List<TypedPurchase>> = purchaseStore

    /**
     * Holds the last successful query result per type. queryPurchasesRoutine overwrites a list
     * only when its query returns OK; otherwise the previous list stays.
     */
    var subscriptions: List<TypedPurchase> = ArrayList<TypedPurchase>()
    var inAppPurchases: List<TypedPurchase> = ArrayList<TypedPurchase>()

    /**
     * Returns false only for OK, meaning the result can be used, and true for every other code.
     * Already-owned, cancelled and recoverable codes are logged at info level; any other code is
     * logged as a warning and reported to Crashlytics.
     */
    fun logBillingError(billingResult: BillingResult): Boolean {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                return false
            }
            in listOf(
                (BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED),
                (BillingClient.BillingResponseCode.USER_CANCELED)
            ) -> {
                Log.i(
                    "PurchasesHelper",
                    "Graceful error: ${describe(responseCode)} $debugMessage"
                )
            }
            else -> {
                if (isRecoverable(responseCode)) {
                    Log.i(
                        "PurchasesHelper",
                        "Recoverable error: ${describe(responseCode)} $debugMessage"
                    )
                    return true
                }
                Log.w(
                    "PurchasesHelper",
                    "Error in processPurchaseCallback: ${describe(responseCode)} $debugMessage"
                )
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("PurchasesHelper Error in processPurchaseCallback: ${describe(responseCode)} $debugMessage"))
            }
        }
        return true
    }

    /**
     * Handles the purchases one at a time and awaits each acknowledgement before moving on, so the
     * store is written once, after the whole loop.
     */
    suspend fun verifyPurchases(purchases: ArrayList<TypedPurchase>) {
        val sPurchases = purchaseStore
        if (sPurchases == purchases) return
        // empty local store if no purchases are supplied
        if (purchases.isEmpty()) {
            sPurchases.value = arrayListOf()
        }
        val toUpdate = ArrayList<TypedPurchase>()
        for (p in purchases) {
            p.parse()
            val purchaseJson = p.json

            // A missing purchaseState reads as 1, so that purchase goes on to verification. State
            // 4 drops the purchase with no verification or acknowledgement.
            val state = purchaseJson.optInt("purchaseState", 1)
            Log.d("PurchasesHelper", "Processing purchases: ${purchases.size} $p")
            // purchases in state 4 are skipped entirely
            if (state == 4) {
                continue
            }

            // verify the purchase signature against the app's public key
            val base64String = p.originalJson
            val signature = p.signature
            val base64Key =
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlsepQQJVHsO1PFhpM/iLTfduiYa0bMwNqkYuBnnjqvYJZ78InGODVDxthNdzH+VzxHz5F51Br6uXdlT/M35+gX9xKLhN/tVAbhimGm/9lCoyF1NxcZ9e6uhfd5VPqZeLm8TYnoyvgutrBxOwLwBaqFmKF7hHJjflGKfGUjb70W9PWduL/y5sHtJsgxctlEbTnNee06FwNgztlsenvCh5MXeoSrOngmy0ZYo/opDfDXi2VfyjI538xlApph1Y3JkHs9tyDRk4VtKbsbarfQ6bQ+gpPkye1hHLHn8p7eT2xoYZei/atVUcZnLxQr1Gj41+19HEvhsfCftDHN64dolfAwIDAQAB"

            // don't update store if verification fails
            if (TextUtils.isEmpty(base64String) || TextUtils.isEmpty(base64Key)) {
                Log.w("IABUtil/Security", "Purchase verification failed: missing data.")
                continue
            }
            if (TextUtils.isEmpty(signature)) {
                Log.w("IABUtil/Security", "Purchase verification failed: missing data.")
                continue
            }
            // Only an IOException is caught here. Any other exception from publicKey or verify
            // leaves verifyPurchases without updating the store.
            try {
                val key = BillingCalls.publicKey(base64Key)
                if (!BillingCalls.verify(key, base64String, signature)) {
                    continue
                }
            } catch (e: IOException) {
                Log.e("IABUtil/Security", "Error generating PublicKey from encoded key: " + e.message)
                continue
            }
            toUpdate.add(p)
            // A missing acknowledged field counts as true, so a purchase is acknowledged only if
            // it explicitly says false and has passed verification.
            val acknowledged = purchaseJson.optBoolean("acknowledged", true)
            if (!acknowledged) {
                acknowledgePurchaseRoutine(this, p)
            }
        }
        // Replaces the whole list, so a purchase that fails any check disappears from the store
        // even if it was stored before.
        sPurchases.value = toUpdate
    }

    /**
     * Ignores the billing result and purchase list it receives. Instead it launches a full refresh
     * on the IO dispatcher, in a new scope whose Job is kept by nothing.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        purchases?.size
        Log.d("PurchasesHelper", "Thread id: ${Thread.currentThread().name}")
        CoroutineScope(Dispatchers.IO).launch {
            purchaseRefreshCoroutine(this@PurchasesHelper)
        }
    }
}
