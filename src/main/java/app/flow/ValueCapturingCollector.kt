@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * FlowCollector that stores the first value emitted into [valueRef] and aborts the
 * upstream so collection ends after a single value.
 */
internal class ValueCapturingCollector<T>(
    private val valueRef: Ref.ObjectRef<T>,
) : FlowCollector<T> {
    /**
     * Throwing the abort exception stops the upstream after the first value, so valueRef holds at
     * most one value.
     */
    override suspend fun emit(value: T) {
        valueRef.element = value
        throw AbortFlowException(this)
    }
}
