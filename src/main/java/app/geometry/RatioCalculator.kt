package app.geometry

import kotlin.jvm.internal.Lambda

/**
 * The kind picks one offset relative to the origin, divided by the view's width or height.
 */
class RatioCalculator(val view: ArrowItem, val kind: Int) : Lambda<Double>(0), () -> Double {

    override fun invoke(): Double = when (kind) {
        // Example: a start of 150, an origin of 50 and a width of 400 give 0.25; a null start
        // counts as 0.
        0 -> ((view.pivot ?: 0) - view.left).toDouble() / (view.right - view.left)
        // Kind 1 is the only vertical ratio; zero width or height gives Infinity or NaN, since
        // this is floating-point division.
        1 -> ((view.flip ?: 0) - view.top).toDouble() / (view.bottom - view.top)
        2 -> (view.startX - view.left).toDouble() / (view.right - view.left)
        else -> (view.endX - view.left).toDouble() / (view.right - view.left)
    }
}
