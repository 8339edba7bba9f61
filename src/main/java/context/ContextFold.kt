package context

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * One two-argument lambda class that serves as either of two coroutine-context folds, chosen by
 * kind. Kind 0 joins element strings for CombinedContext.toString, and any other value merges an
 * element into an accumulated context.
 */
class ContextFold(val kind: Int) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    companion object {
        val toStringFold: ContextFold = ContextFold(0)
        val combineFold: ContextFold = ContextFold(1)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // joins the elements' strings with ", "
                var acc = p1 as String
                var element = p2 as CoroutineContext.Element
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            else -> {
                // plusImpl
                var acc = p1 as CoroutineContext
                var element = p2 as CoroutineContext.Element
                // Removing any element with the same key first keeps each key once, so the new
                // element replaces the old one.
                val removed = acc.minusKey(element.key)
                return if (removed != EmptyCoroutineContext) {
                    val interceptor = removed[ContinuationInterceptor.Key]
                    if (interceptor == null) {
                        CombinedContext(element, removed)
                    } else {
                        val left = removed.minusKey(ContinuationInterceptor.Key)
                        if (left == EmptyCoroutineContext) {
                            CombinedContext(interceptor!!, element)
                        } else {
                            CombinedContext(interceptor!!, CombinedContext(element, left))
                        }
                    }
                } else {
                    // Only element remains when acc held nothing but an element with the same
                    // key.
                    element
                }
            }
        }
    }
}
