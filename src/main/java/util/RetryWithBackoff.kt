package util

import android.util.Log
import kotlinx.coroutines.delay

/**
 * Runs [operation] up to [maxAttempts] times. After each failed attempt but the last it waits,
 * starting at [initialDelayMs] and multiplying the wait by [factor] each time; the last attempt's
 * exception is thrown to the caller.
 */
suspend fun <T> retryWithBackoff(
    maxAttempts: Int,
    initialDelayMs: Long,
    factor: Double,
    tag: String? = null,
    operation: suspend () -> T
): T {
    var currentDelay = initialDelayMs
    // With maxAttempts of 1 or less, no retries run and the single call below is the only attempt.
    // Example: 3 attempts, 100 ms, factor 2 waits 100 ms, then 200 ms.
    repeat(maxAttempts - 1) { attempt ->
        try {
            return operation()
        } catch (e: Exception) {
            // Only the message is logged; the exception itself is dropped.
            Log.w(tag ?: "retryWithBackoff", "Attempt ${attempt + 1} of $maxAttempts failed: ${e.message}")
        }
        delay(currentDelay)
        // toLong truncates, so 100 ms with factor 1.5 gives 150 ms, then 225 ms.
        currentDelay = (currentDelay * factor).toLong()
    }
    // This attempt is outside the catch, so its exception reaches the caller.
    return operation()
}
