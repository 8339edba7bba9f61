/*
 * Gives a suspend lambda's continuation a fixed arity from its constructor, and renders it as a
 * lambda string only while it has no completion.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(private val nArity: Int, completion: Continuation<Any?>?) :
    ContinuationBase(completion),
    FunctionBase<Any?> {

    override val arity: Int
        get() = nArity

    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
