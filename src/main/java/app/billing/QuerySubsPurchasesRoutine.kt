package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResult

/**
 * Fetches subscription purchases, which are queried separately from in-app items, and returns the
 * raw billing result to the caller.
 */
suspend fun querySubsPurchasesRoutine(helper: PurchasesHelper): PurchasesResult {
    val bc = helper.billingClient.billingClient
    val params = i.a(2).apply {
        b = BillingClient.SkuType.SUBS
    }
    return BillingCalls.queryPurchasesAsync(bc, i.a(params))
}
