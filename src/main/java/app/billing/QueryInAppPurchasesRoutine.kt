package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResult

/**
 * Fetches in-app purchases, which are queried separately from subscriptions, and returns the raw
 * billing result to the caller.
 */
suspend fun queryInAppPurchasesRoutine(helper: PurchasesHelper): PurchasesResult {
    val bc = helper.billingClient.billingClient
    val params = i.a(2).apply {
        b = BillingClient.SkuType.INAPP
    }
    return BillingCalls.queryPurchasesAsync(bc, i.a(params))
}
