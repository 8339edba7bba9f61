/*
 * Asks the billing client for subscription purchases through the suspending queryPurchasesAsync
 * extension and returns the raw result, whose response code the caller checks.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

suspend fun querySubsPurchasesRoutine(helper: PurchasesHelper): PurchasesResult {
    val bc = helper.billingClient.billingClient
    val params = QueryPurchasesParams.newBuilder().apply {
        setProductType(BillingClient.SkuType.SUBS)
    }
    return bc.queryPurchasesAsync(params.build())
}
