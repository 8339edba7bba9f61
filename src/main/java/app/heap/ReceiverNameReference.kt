/*
 * Zero-argument property reference whose get returns the bound receiver's simple class name,
 * throwing NullPointerException when no receiver is bound.
 */
package app.heap

import kotlin.jvm.internal.PropertyReference0Impl

class ReceiverNameReference(
    receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int
) : PropertyReference0Impl(receiver, owner, name, signature, flags) {
    @Suppress("unused")
    override fun get() = receiver!!.javaClass.simpleName
}
