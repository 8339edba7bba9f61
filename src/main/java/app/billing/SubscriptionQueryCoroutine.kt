/*
 * Asks the lifecycle's purchaseRepository to fetch product details. run returns Unit, so callers
 * get no result directly.
 */
package app.billing

import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle

class SubscriptionQueryCoroutine(
    private val lifecycle: BillingClientLifecycle
) {
    suspend fun run() {
        lifecycle.purchaseRepository.fetchProductDetails()
    }
}
