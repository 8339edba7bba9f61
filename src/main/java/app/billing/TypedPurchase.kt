package app.billing

import com.android.billingclient.api.Purchase
import org.json.JSONObject

/** A purchase from the store tagged with its product type ("subs" or "inapp"). */
class TypedPurchase(originalJson: String, signature: String) : Purchase(originalJson, signature) {

    lateinit var json: JSONObject

    lateinit var purchaseType: String

    /**
     * Must run before json is read. purchaseType is set separately by the caller.
     */
    fun parse() {
        json = JSONObject(originalJson)
    }
}
