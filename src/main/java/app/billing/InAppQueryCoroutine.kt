/*
 * Queries product details for the one-time products listed in ProductsHelper.productTypes.
 */
package app.billing

import com.android.billingclient.api.BillingClient

class InAppQueryCoroutine(private val helper: ProductsHelper) {
    suspend fun run() = helper.queryProductDetailsByType(BillingClient.ProductType.INAPP)
}
