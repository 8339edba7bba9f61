@file:JvmName("ScreenSize")

package app.overlay.widget

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

/** The full size of the default display in pixels, system bars included. */
fun Context.getScreenSize(): Point {
    val size = Point()
    @Suppress("DEPRECATION")
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(size)
    return size
}

/**
 * The height of the status bar: the overlays subtract it from screen y coordinates, because their
 * windows start below it.
 */
fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    // A missing resource gives id 0, and then a height of 0.
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
