/*
 * Loads Play Billing product details for the configured product IDs and publishes them, or a
 * user-facing error message, into a shared state flow. fetchProductDetails first queries
 * subscriptions and then one-time products, both through queryProductDetailsByType on
 * Dispatchers.Default. It then merges the two lists and keys them by product ID. Only the
 * subscription query's response code chooses between the success path and the error messages. Any
 * non-OK code is logged and reported.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class ProductsHelper(
    private val lifecycle: BillingClientLifecycle,
    private val productDetailsState: MutableStateFlow<ProductDetailsState>,
) {
    suspend fun fetchProductDetails() {
        // The two queries run one after the other, not in parallel, because each withContext
        // suspends until its query returns.
        val subsResult = withContext(Dispatchers.Default) { SubsQueryCoroutine(this@ProductsHelper).run() }
        val inAppResult = withContext(Dispatchers.Default) { InAppQueryCoroutine(this@ProductsHelper).run() }
        // A null list becomes empty, so a failed query still gives a list whose size can be logged
        // below.
        val subsProducts: List<ProductDetails> = subsResult.productDetailsList ?: ArrayList()
        val inAppProducts: List<ProductDetails> = inAppResult.productDetailsList ?: ArrayList()
        // The status comes from the subscription query alone; the in-app result only adds its
        // product list.
        val billingResult = subsResult.billingResult
        // In-app entries come first, so if both lists held the same product ID, the subscription
        // entry would overwrite it in the map. The configured IDs are distinct.
        val productDetailsList = inAppProducts + subsProducts
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            val productDetailsMap = HashMap<String, ProductDetails>()
            for (productDetails in productDetailsList) {
                // Products marked as hidden in their description are not offered
                if (productDetails.description.contains("[HIDE]")) {
                    continue
                }
                productDetailsMap[productDetails.productId] = productDetails
            }
            // On success the message is empty and the map holds every product not marked hidden.
            productDetailsState.value = ProductDetailsState("", productDetailsMap)
        } else {
            // A code that matches none of these branches leaves productDetailsState unchanged, but
            // it is still logged and reported below.
            if (isCommunicationError(responseCode)) {
                productDetailsState.value = ProductDetailsState("Communication error. Please check if you have a working internet connection and you're signed in Google Play.")
            } else if (listOf(
                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                    BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                ).contains(responseCode)
            ) {
                productDetailsState.value = ProductDetailsState("An unexpected error occurred. Our engineers have been alerted to fix this as soon as possible.")
            } else if (listOf(
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
                ).contains(responseCode)
            ) {
                productDetailsState.value = ProductDetailsState("Billing is not available on your device. This could be because of your country not being supported, security policies applied on your device, or if the app store is out of date. Please check for any pending updates for the Google Play app.")
            } else if (setOf(BillingClient.BillingResponseCode.ITEM_NOT_OWNED).contains(responseCode)) {
                productDetailsState.value = ProductDetailsState("An unexpected error occurred. Please try to either restart The Google Play app on your device, or clear its cache and try again.")
            }
            // Every non-OK result is logged and also sent to Crashlytics as a non-fatal exception.
            // Both include the merged list size and the subscription query's debug message.
            Log.w(
                "SyncedDeviceUserEntity",
                "A billing error occurred with status code $responseCode and with productDetails list of size ${productDetailsList.size}. $debugMessage",
            )
            FirebaseCrashlytics.getInstance().recordException(
                Exception("ProductsHelper A billing error occurred with status code $responseCode and with productDetails list of size ${productDetailsList.size}. $debugMessage"),
            )
        }
    }

    /**
     * Builds one query entry for each productTypes pair whose type string equals productType, then
     * awaits the billing client's suspending queryProductDetails. For example, "subs" yields a
     * single entry for go_premium_subscription.
     */
    internal suspend fun queryProductDetailsByType(productType: String): ProductDetailsResult {
        val productList =
            productTypes
                .filter { (_, type) -> type == productType }
                .map { (productId, type) ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(type)
                        .build()
                }
        return lifecycle.billingClient.queryProductDetails(
            QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
        )
    }

    companion object {
        /**
         * Maps each product ID to its Play Billing product type. The strings must equal
         * BillingClient.ProductType values ("subs", "inapp") for the filter in
         * queryProductDetailsByType to select them.
         */
        val productTypes = mapOf(
            "go_premium_subscription" to "subs",
            "go_premium_perpetual" to "inapp"
        )
    }
}
