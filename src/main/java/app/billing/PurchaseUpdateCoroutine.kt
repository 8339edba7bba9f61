/*
 * Runs the shared purchase query routine, passing the lifecycle's purchaseListener rather than a
 * PurchasesHelper.
 */
package app.billing

import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle

class PurchaseUpdateCoroutine(
    private val lifecycle: BillingClientLifecycle
) {
    suspend fun run() {
        queryPurchasesRoutine(lifecycle.purchaseListener)
    }
}
