/*
 * Consumes a purchase by its token, throwing if no token is set, and runs the consume callback
 * through BillingCalls.retry with three retries.
 */
package app.billing

suspend fun consumePurchaseRoutine(helper: PurchasesHelper, purchase: TypedPurchase) {
    val token = purchase.purchaseToken()
        ?: throw IllegalArgumentException("Purchase token must be set")

    val params = i.a(1).apply {
        b = token
    }

    BillingCalls.retry(
        retries = 3,
        task = consumeCallback(helper, params, purchase)
    )
}
