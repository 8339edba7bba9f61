/*
 * Queries product details for the subscription products listed in ProductsHelper.productTypes.
 */
package app.billing

import com.android.billingclient.api.BillingClient

class SubsQueryCoroutine(private val helper: ProductsHelper) {
    suspend fun run() = helper.queryProductDetailsByType(BillingClient.ProductType.SUBS)
}
