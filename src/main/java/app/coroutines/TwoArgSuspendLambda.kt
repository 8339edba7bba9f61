/*
 * Marks a completion frame as a two-argument function; with no completion, toString renders it as
 * a lambda, not as a frame.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class TwoArgSuspendLambda(completion: Continuation<Any?>?) : CompletionFrame(completion),
    FunctionBase<Any?> {
    override val arity: Int = 2

    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
