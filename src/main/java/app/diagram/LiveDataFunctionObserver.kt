/*
 * Adapts a Kotlin function to a LiveData Observer and passes each changed value straight to the
 * function. Equality and hash code depend on the wrapped function alone, so two adapters around
 * the same function compare equal and hash alike.
 */
package app.diagram

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataFunctionObserver(private val kind: Int, private val function: (Any?) -> Unit) : FunctionAdapter,
    Observer<Any?> {

    /**
     * Equal to any Observer that is also a FunctionAdapter delegating to the same function,
     * whatever its kind; both kind branches apply the same test.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> {
                other is Observer<*>
                && other is FunctionAdapter && function == other.getFunctionDelegate()
            } else -> {
                other is Observer<*>
                && other is FunctionAdapter && function == other.getFunctionDelegate()
            }
        }
    }

    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return when (kind) {
            0 -> function.hashCode()
            else -> function.hashCode()
        }
    }

    override fun onChanged(value: Any?) {
        return when (kind) {
            0 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }
}
