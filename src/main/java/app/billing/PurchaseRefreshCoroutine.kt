/*
 * Runs the shared purchase query routine with the given PurchasesHelper.
 */
package app.billing

class PurchaseRefreshCoroutine(
    private val helper: PurchasesHelper
) {
    suspend fun run() {
        queryPurchasesRoutine(helper)
    }
}
