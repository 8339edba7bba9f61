package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that drops emissions while [predicate] returns true. Once it returns false
 * for a value, [done] is set, that value is forwarded, and every later emission is passed
 * straight to [downstream] without checking the predicate again.
 */
internal class DropWhileCollector<T>(
    private val done: Ref.BooleanRef,
    private val downstream: FlowCollector<T>,
    private val predicate: suspend (T) -> Boolean,
) : FlowCollector<T> {
    /**
     * Once done is set, later values bypass the predicate, so it runs at most until the first
     * value it rejects.
     */
    override suspend fun emit(value: T) {
        // The flag belongs to one collection; DropWhileFlow makes a fresh one each time.
        if (done.element) {
            downstream.emit(value)
            return
        }
        // A true result drops the value without forwarding it; false ends the dropping phase.
        if (!predicate(value)) {
            // The flag is set before emitting, so the predicate stays off even if the downstream
            // emit throws.
            done.element = true
            downstream.emit(value)
        }
    }
}
