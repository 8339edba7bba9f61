/*
 * Bound function reference fed the proposed top-left point of the dragged arrow handle. It clamps
 * that point using the fitted image's offsets and the drawer's radius. It then stores the point as
 * a fraction of the fitted image in the drag's relativePosition, moves the drag view and redraws
 * the drawer. Last, it reports that relative position to the view's onArrowMovedCallback.
 */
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
        val drawer = drag.drawer as ArrowDrawer

        // Each axis keeps the point between offset minus radius and parent size minus offset minus
        // radius: with xOffset 40, radius 16 and a parent 1080 wide, x is held in 24..1024.
        if (location.x < ArrowImageView.fittedImgOf(drawer.view).xOffset - drawer.getRadius()) {
            location.x =
                (ArrowImageView.fittedImgOf(drawer.view).xOffset - drawer.getRadius()).toInt()
        }
        if (location.x > ArrowImageView.parentContainerOf(drawer.view).width - ArrowImageView.fittedImgOf(drawer.view).xOffset - drawer.getRadius()) {
            location.x =
                (ArrowImageView.parentContainerOf(drawer.view).width - ArrowImageView.fittedImgOf(drawer.view).xOffset - drawer.getRadius()).toInt()
        }
        if (location.y < ArrowImageView.fittedImgOf(drawer.view).yOffset - drawer.getRadius()) {
            location.y = ArrowImageView.fittedImgOf(drawer.view).yOffset - drawer.getRadius().toInt()
        }
        if (location.y > ArrowImageView.parentContainerOf(drawer.view).height - ArrowImageView.fittedImgOf(drawer.view).yOffset - drawer.getRadius()) {
            location.y =
                (ArrowImageView.parentContainerOf(drawer.view).height - ArrowImageView.fittedImgOf(drawer.view).yOffset - drawer.getRadius()).toInt()
        }

        (drag.relativePosition as PointF).x = ((location.x + drawer.getRadius() - ArrowImageView.fittedImgOf(drawer.view).xOffset)
                / ArrowImageView.fittedImgOf(drawer.view).width)
        (drag.relativePosition as PointF).y = ((location.y + drawer.getRadius() - ArrowImageView.fittedImgOf(drawer.view).yOffset)
                / ArrowImageView.fittedImgOf(drawer.view).height)

        // With those bounds and an image 1000 wide, the relativePosition.x set above runs from (24
        // + 16 - 40) / 1000 = 0 to (1024 + 16 - 40) / 1000 = 1.
        drag.updateLayout(location)

        drawer.update()
        drawer.view.onArrowMovedCallback.invoke(drawer.drag.relativePosition as PointF)
        return Unit
    }
}
