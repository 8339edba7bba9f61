/*
 * Two-argument callback that ignores its second argument: kind 0 returns the first, 1 passes it to
 * FrameNames.handle and returns null, other kinds cast it to FoldState (null allowed).
 */
package app.heap

import app.frames.FrameNames
import app.functions.Callback2
import kotlin.jvm.internal.Lambda

class BinaryAction(val kind: Int) : Lambda<Any?>(2), Callback2 {
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> first
        1 -> {
            FrameNames.handle(first)
            null
        }
        else -> first as FoldState?
    }

    companion object {
        val returnFirst = BinaryAction(0)
        val consumeFirst = BinaryAction(1)
        val castFirst = BinaryAction(2)
    }
}
