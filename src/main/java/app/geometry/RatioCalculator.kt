package app.geometry

import kotlin.jvm.internal.Lambda

/**
 * The kind picks one offset relative to the origin, divided by the arrow box's width or height.
 */
class RatioCalculator(val arrow: ArrowItem, val kind: Int) : Lambda<Double>(0), () -> Double {

    override fun invoke(): Double = when (kind) {
        // Example: a start of 150, an origin of 50 and a width of 400 give 0.25; a null start
        // counts as 0.
        0 -> ((arrow.pivot ?: 0) - arrow.left).toDouble() / (arrow.right - arrow.left)
        // Kind 1 is the only vertical ratio; zero width or height gives Infinity or NaN, since
        // this is floating-point division.
        1 -> ((arrow.flip ?: 0) - arrow.top).toDouble() / (arrow.bottom - arrow.top)
        2 -> (arrow.startX - arrow.left).toDouble() / (arrow.right - arrow.left)
        else -> (arrow.endX - arrow.left).toDouble() / (arrow.right - arrow.left)
    }
}
