package app.flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * `Flow<T>` that collects [upstream] through a [DropWhileCollector]. Values are dropped
 * while [predicate] returns true. From the first value for which it returns false, that
 * value and all later ones are forwarded.
 */
internal class DropWhileFlow<T>(
    private val upstream: Flow<T>,
    private val predicate: suspend (T) -> Boolean,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // A fresh flag per collect call, so each collection starts dropping again; sharing one
        // across collections would skip the filtering for later collectors.
        val done = Ref.BooleanRef()
        // Example: values 1, 2, 5, 1 with the predicate "it < 3" give 5, 1. The last 1 passes
        // because dropping has ended.
        upstream.collect(
            DropWhileCollector(
                done = done,
                downstream = collector,
                predicate = predicate,
            ),
        )
    }
}
