/*
 * Zero-argument bound reference on an ArrowImageView whose name and signature only describe the
 * target while invoke does the work: kind 0 starts the receiver's fade through
 * ArrowImageView.startFade, and any other kind clears its running animation.
 */
package app.preview

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to ArrowImageView's onDragStarted, or onDragFinished for kind 1.
class DragEventReference(
    receiver: ArrowImageView, val kind: Int
) : FunctionReferenceImpl(
    0,
    receiver,
    ArrowImageView::class.java,
    if (kind != 1) "onDragStarted" else "onDragFinished",
    if (kind != 1) "onDragStarted()V" else "onDragFinished()V",
    0
), Function0<Any?> {
    @Suppress("unused")
    override fun invoke(): Any {
        when (kind) {
            0 -> ArrowImageView.startFade(receiver as ArrowImageView)
            else -> (receiver as ArrowImageView).clearAnimation()
        }
        return Unit
    }
}
