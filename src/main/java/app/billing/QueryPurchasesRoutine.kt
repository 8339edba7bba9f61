/*
 * Refreshes purchases by querying subscriptions and then in-app purchases. It keeps each list only
 * if its response was OK, then merges both lists and passes them to verifyPurchases.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun queryPurchasesRoutine(helper: PurchasesHelper) {
    // Reconnect if the billing client is not ready
    if (!helper.billingClient.billingClient.isReady) {
        Log.e("PurchasesHelper", "queryPurchases: BillingClient is not ready")
        // startConnection reports through its listener and does not wait, so the queries below may
        // run before the client is ready.
        helper.billingClient.billingClient.startConnection(helper.billingClient)
    }
    Log.d(
        "PurchasesHelper",
        "Thread id query purchases start: ${Thread.currentThread().name}"
    )

    val subscriptionsResult = withContext(Dispatchers.Default) {
        querySubsPurchasesRoutine(helper)
    }
    Log.d(
        "PurchasesHelper",
        "Thread id: ${Thread.currentThread().name}"
    )

    val inAppPurchaseResult = withContext(Dispatchers.Default) {
        queryInAppPurchasesRoutine(helper)
    }

    // On a non-OK result the previous list is kept, so a failed query does not clear purchases
    // that were stored earlier.
    if (!helper.logBillingError(subscriptionsResult.billingResult)) {
        helper.subscriptions =
            subscriptionsResult.purchasesList.map { purchase ->
                TypedPurchase(purchase.originalJson, purchase.signature).also {
                    it.purchaseType = BillingClient.SkuType.SUBS
                }
            }
    }
    if (!helper.logBillingError(inAppPurchaseResult.billingResult)) {
        helper.inAppPurchases =
            inAppPurchaseResult.purchasesList.map { purchase ->
                TypedPurchase(purchase.originalJson, purchase.signature).also {
                    it.purchaseType = BillingClient.SkuType.INAPP
                }
            }
    }
    // Update local storage
    val purchases: ArrayList<TypedPurchase> =
        (helper.inAppPurchases + helper.subscriptions) as ArrayList<TypedPurchase>
    // In-app purchases come first in the merged list, and verification then decides which of them
    // reach the store.
    helper.verifyPurchases(purchases)
}
