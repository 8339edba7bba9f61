package sync

import kotlin.jvm.internal.Lambda

class CancelHandler(
    val waiter: Waiter,
    val cell: Cell,
    val kind: Int
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    /**
     * Runs when the waiter is cancelled; the throwable is ignored, and both kinds release the
     * cell's value.
     */
    override fun invoke(throwable: Throwable?) {
        when (kind) {
            0 -> {
                waiter.release(cell.value)
            }
            else -> {
                // store the cell's value in the waiter's state before releasing it
                Waiter.state.set(waiter, cell.value)
                waiter.release(cell.value)
            }
        }
    }
}
