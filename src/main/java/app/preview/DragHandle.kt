package app.preview

import android.graphics.Point
import android.graphics.PointF
import android.widget.FrameLayout

import kotlin.jvm.internal.Intrinsics

// The arrow's drag handle: its position relative to the image, and the drawer whose view it lays out.
class DragHandle {
    @JvmField
    var relativePosition: Any? = null
    @JvmField
    var drawer: Any? = null

    constructor(drawer: ArrowDrawer, point: PointF) {
        this.drawer = drawer
        relativePosition = point
    }

    /**
     * The view spans the full width of its parent and is twice the dot radius tall, placed at the
     * given point.
     */
    fun updateLayout(point: Point) {
        val layoutParams = (drawer as ArrowDrawer).view.layoutParams
        // This throws if the view has no layout params yet, for example before it has been added
        // to a parent.
        Intrinsics.checkNotNull(layoutParams, "null cannot be cast to non-null type android.widget.FrameLayout.LayoutParams")
        val params = layoutParams as FrameLayout.LayoutParams
        params.leftMargin = point.x
        params.topMargin = point.y
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        // Example: a radius of 12 px gives a height of 24. toInt truncates, so a radius of 12.6
        // gives 25.
        params.height = ((drawer as ArrowDrawer).getRadius() * 2).toInt()
        (drawer as ArrowDrawer).view.layoutParams = params
    }
}
