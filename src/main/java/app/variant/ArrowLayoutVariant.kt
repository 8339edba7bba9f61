package app.variant

import android.graphics.Point
import android.graphics.PointF
import android.widget.FrameLayout

import app.preview.ArrowDrawer
import kotlin.jvm.internal.Intrinsics

// The meaning of primary and secondary depends on kind.
class VariantHolder {
    @JvmField
    var kind: Int = 0
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    constructor(drawer: ArrowDrawer, point: PointF) {
        kind = 7
        secondary = drawer
        primary = point
    }

    /**
     * The view spans the full width of its parent, since -1 is MATCH_PARENT, and it is twice the
     * dot radius tall, placed at the given point.
     */
    fun updateLayout(point: Point) {
        val layoutParams = (secondary as ArrowDrawer).view.layoutParams
        Intrinsics.checkNotNull(layoutParams, "null cannot be cast to non-null type android.widget.FrameLayout.LayoutParams")
        val params = layoutParams as FrameLayout.LayoutParams
        params.leftMargin = point.x
        params.topMargin = point.y
        params.width = -1
        params.height = ((secondary as ArrowDrawer).getRadius() * 2).toInt()
        (secondary as ArrowDrawer).view.layoutParams = params
    }
}
