@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * Flow that runs the suspend [block] against the downstream collector wrapped in a
 * [SafeCollector] bound to the collecting coroutine's context.
 */
internal class SafeCollectFlow<T>(
    private val block: suspend FlowCollector<T>.() -> Unit,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // The safe wrapper ties emissions to the collecting coroutine's context, so emitting from
        // another context inside block fails.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            safeCollector.block()
        } finally {
            // Released in finally so the wrapper's intercepted continuation is freed even when
            // block throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
