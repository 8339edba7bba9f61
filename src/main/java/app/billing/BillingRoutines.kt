/*
 * Helpers around Play Billing. isCommunicationError and isRecoverable classify response codes for
 * a retry, describe turns a code into its constant name for logs, and two suspend entry points
 * hand work to PurchaseAcknowledger and PurchaseRefreshCoroutine. As written, the recoverable
 * codes are exactly the four communication codes.
 */
package app.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient.BillingResponseCode

/** Codes for a lost or failed connection to the store, worth trying again. */
fun isCommunicationError(responseCode: Int): Boolean = responseCode in listOf(
    BillingResponseCode.SERVICE_TIMEOUT,
    BillingResponseCode.SERVICE_DISCONNECTED,
    BillingResponseCode.SERVICE_UNAVAILABLE,
    BillingResponseCode.NETWORK_ERROR,
)

/** Errors that go away on a later try: the communication errors. */
fun isRecoverable(responseCode: Int): Boolean = isCommunicationError(responseCode)

/** The name of a billing response code, for the log. */
fun describe(responseCode: Int): String = when (responseCode) {
    // A code missing from this list, e.g. 99, falls to else and reads UNKNOWN(99).
    BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
    BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
    BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
    BillingResponseCode.OK -> "OK"
    BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
    BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
    BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
    BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
    BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
    BillingResponseCode.ERROR -> "ERROR"
    BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
    BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
    BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR"
    else -> "UNKNOWN($responseCode)"
}

/**
 * Builds acknowledgement params carrying only the purchase token, then suspends while
 * PurchaseAcknowledger runs with the helper, the params and the purchase.
 */
suspend fun acknowledgePurchaseRoutine(helper: PurchasesHelper, purchase: TypedPurchase) {
    val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
    PurchaseAcknowledger(helper, params, purchase).run()
}

/**
 * Suspends while a PurchaseRefreshCoroutine built on the helper runs.
 */
suspend fun purchaseRefreshCoroutine(helper: PurchasesHelper) {
    PurchaseRefreshCoroutine(helper).run()
}
