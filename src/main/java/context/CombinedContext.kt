/*
 * Immutable linked coroutine context in which each node holds one element and the context to its
 * left. Lookups walk from the head toward the tail. Removals rebuild only the nodes in front of
 * the removed element, and fold visits the tail end first.
 */
package context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(val element: CoroutineContext.Element, val left: CoroutineContext) : CoroutineContext, Serializable {

    /**
     * Checks each node's head element in turn and returns the first match; the final tail that is
     * not a node answers for itself.
     */
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var current: CombinedContext? = this
        while (true) {
            val head = current!!.element!!
            val result = head.get(key)
            if (result != null) {
                return result
            }
            val tail = current!!.left!!
            if (tail !is CombinedContext) {
                return tail.get(key)
            }
            current = tail
        }
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        val element = this.element!!
        val result: CoroutineContext
        // When the head matches, only the head is dropped, and left is returned without being
        // searched.
        if (element[key] != null) {
            result = left
        } else {
            var newLeft = left.minusKey(key)
            // Returning this when nothing changed lets a caller see by identity that no element
            // was removed.
            if (newLeft === left) {
                result = this
            } else if (newLeft === EmptyCoroutineContext) {
                result = element
            } else {
                result = CombinedContext(element, newLeft)
            }
        }
        return result
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // equal when both hold the same number of elements and every element of this is found in other
        var otherSize = 2
        var otherCtx: CombinedContext? = other
        while (true) {
            val nextLeft: CoroutineContext = otherCtx!!.left
            if (nextLeft !is CombinedContext) {
                break
            } else {
                otherSize++
                otherCtx = nextLeft
            }
        }
        // Both counts start at 2 because the last node holds two elements: its own and its left,
        // which is not a node.
        var size = 2
        var thisCtx: CombinedContext? = this
        while (true) {
            val nextLeft: CoroutineContext = thisCtx!!.left
            if (nextLeft !is CombinedContext) {
                break
            } else {
                size++
                thisCtx = nextLeft
            }
        }
        if (size != otherSize) return false

        var current: CombinedContext? = this
        while (true) {
            val element = current!!.element
            val res = other.get(element.key)
            if (res != element) return false
            val left = current!!.left
            if (left !is CombinedContext) {
                val lastElement = left as CoroutineContext.Element
                return other.get(lastElement.key) == lastElement
            }
            current = left
        }
    }

    override fun hashCode(): Int = left.hashCode() + element!!.hashCode()

    /**
     * For CombinedContext(B, A), fold visits A first, which gives "[A, B]".
     */
    override fun toString(): String = "[" + fold("", ContextFold.toStringFold) + "]"
}
