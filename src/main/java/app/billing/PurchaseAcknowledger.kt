/*
 * Acknowledges one Play Billing purchase through the billing client reached via PurchasesHelper
 * and sorts the response code. OK, already-owned and user-cancelled codes are only logged.
 * Communication errors and every other code are logged and also reported to Crashlytics. The
 * Purchase is used only for its token, order ID and acknowledgement flag in those messages.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.google.firebase.crashlytics.FirebaseCrashlytics

class PurchaseAcknowledger(
    private val helper: PurchasesHelper,
    private val params: AcknowledgePurchaseParams,
    private val purchase: Purchase
) {
    suspend fun run() {
        // The call goes through PurchasesHelper's billingClient object and then its billingClient,
        // on which the suspending acknowledgePurchase extension runs.
        val result = helper.billingClient.billingClient.acknowledgePurchase(params)
        val responseCode = result.responseCode
        when {
            // when takes the first matching branch, so OK is settled before the list checks.
            responseCode == BillingClient.BillingResponseCode.OK -> Log.i("PurchasesHelper", "Acknowledge success - token: ${purchase.purchaseToken}")
            // ITEM_ALREADY_OWNED and USER_CANCELED share the already-owned message and are not
            // sent to Crashlytics.
            listOf(
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
                BillingClient.BillingResponseCode.USER_CANCELED,
            ).contains(responseCode) -> Log.i("PurchasesHelper", "Token ${purchase.purchaseToken} for orderId ${purchase.orderId} is already owned.")
            isCommunicationError(responseCode) -> {
                Log.w("PurchasesHelper", "Was attempting to acknowledge ${purchase.purchaseToken} for orderId ${purchase.orderId} - code: ${result.responseCode}, message: ${result.debugMessage}")
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("PurchasesHelper Was attempting to acknowledge ${purchase.purchaseToken} for orderId ${purchase.orderId} - code: ${result.responseCode}, message: ${result.debugMessage}"),
                )
            }
            else -> {
                // isAcknowledged is read from the Purchase as passed in, so it does not reflect
                // this call's outcome.
                Log.w("PurchasesHelper", "A purchase acknowledge error occurred with status code $responseCode for ${purchase.purchaseToken} for orderId ${purchase.orderId} and acknowledgementStatus: ${purchase.isAcknowledged}")
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("PurchasesHelper A purchase acknowledge error occurred with status code $responseCode for ${purchase.purchaseToken} for orderId ${purchase.orderId} and acknowledgementStatus: ${purchase.isAcknowledged}"),
                )
            }
        }
    }
}
