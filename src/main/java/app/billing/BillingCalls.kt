/*
 * Checks store purchase signatures. publicKey turns a Base64 X.509 key string into an RSA
 * PublicKey, and verify checks a Base64 signature over the signed text with SHA1withRSA and that
 * key. A caller builds the key once and passes it to verify for each purchase. A bad key spec
 * surfaces as IOException, while a bad signature, key or verification only logs and yields false.
 */
package app.billing

import android.util.Base64
import android.util.Log
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/** Purchase signature check against the app's RSA public key (SHA1withRSA over the purchase JSON). */
object BillingCalls {

    @Throws(IOException::class)
    fun publicKey(encodedPublicKey: String): PublicKey {
        try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // A missing RSA provider is rethrown unchecked instead of being folded into the
            // IOException, as SHA1withRSA is in verify.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            Log.w("IABUtil/Security", "Invalid key specification: $e")
            throw IOException("Invalid key specification: $e")
        }
    }

    fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        // Signature text that is not valid Base64 ends as false before any key or signature work.
        val signatureBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.w("IABUtil/Security", "Base64 decoding failed.")
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
            signatureAlgorithm.initVerify(publicKey)
            // Kotlin's toByteArray encodes as UTF-8, so signedData must be the exact text that was
            // signed.
            signatureAlgorithm.update(signedData.toByteArray())
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.w("IABUtil/Security", "Signature verification failed.")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            Log.w("IABUtil/Security", "Invalid key specification.")
        } catch (e: SignatureException) {
            Log.w("IABUtil/Security", "Signature exception.")
        }
        // Reached only after a logged InvalidKeyException or SignatureException.
        return false
    }
}
