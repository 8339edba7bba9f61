package app.preview

import android.graphics.Point
import android.graphics.PointF
import kotlin.jvm.internal.FunctionReferenceImpl

class ArrowDragHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any {
        val location = value as Point
        val arrow = (receiver as ArrowImageView).arrow
        val drag = arrow.drag
        val dr = drag.drawer as ArrowDrawer

        // Clamp so the arrow's centre, at location plus radius, stays within the fitted image
        // horizontally.
        if (location.x < ArrowImageView.fittedImgOf(dr.view).xOffset - dr.getRadius()) {
            location.x =
                (ArrowImageView.fittedImgOf(dr.view).xOffset - dr.getRadius()).toInt()
        }
        if (location.x > ArrowImageView.parentContainerOf(dr.view).width - ArrowImageView.fittedImgOf(dr.view).xOffset - dr.getRadius()) {
            location.x =
                (ArrowImageView.parentContainerOf(dr.view).width - ArrowImageView.fittedImgOf(dr.view).xOffset - dr.getRadius()).toInt()
        }
        // Unlike the other bounds, only the radius is truncated here, before the subtraction.
        if (location.y < ArrowImageView.fittedImgOf(dr.view).yOffset - dr.getRadius()) {
            location.y = ArrowImageView.fittedImgOf(dr.view).yOffset - dr.getRadius().toInt()
        }
        if (location.y > ArrowImageView.parentContainerOf(dr.view).height - ArrowImageView.fittedImgOf(dr.view).yOffset - dr.getRadius()) {
            location.y =
                (ArrowImageView.parentContainerOf(dr.view).height - ArrowImageView.fittedImgOf(dr.view).yOffset - dr.getRadius()).toInt()
        }

        (drag.relativePosition as PointF).x = ((location.x + dr.getRadius() - ArrowImageView.fittedImgOf(dr.view).xOffset)
                / ArrowImageView.fittedImgOf(dr.view).width)
        (drag.relativePosition as PointF).y = ((location.y + dr.getRadius() - ArrowImageView.fittedImgOf(dr.view).yOffset)
                / ArrowImageView.fittedImgOf(dr.view).height)

        // Layout is updated before redraw and before the callback, so listeners see the final
        // position.
        drag.updateLayout(location)

        dr.update()
        dr.view.onArrowMovedCallback.invoke(dr.drag.relativePosition as PointF)
        return Unit
    }
}
