package app.overlay.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

/**
 * Common base for Android window overlays that share inflate/show/hide behavior.
 */
abstract class FloatingView(
    protected val context: Context,
    layoutRes: Int
) {
    @JvmField
    val view: View = LayoutInflater.from(context).inflate(layoutRes, null)
    protected val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    @JvmField
    protected val screenSize = context.getScreenSize()
    @JvmField
    protected val statusBarHeight = context.getStatusBarHeight()
    protected var density: Float = context.resources.displayMetrics.density
    /**
     * Widget size is 80 dp in pixels, e.g. 200 at density 2.5.
     */
    @JvmField
    protected var sizePx: Int = (80 * density).toInt()
    /**
     * Subclasses must assign layoutParams before show is called, or the lateinit access throws.
     */
    protected lateinit var layoutParams: WindowManager.LayoutParams


    /**
     * Adding only when the view has no window token keeps a second show from adding the same view
     * twice.
     */
    fun show() {
        if (view.windowToken == null)
            windowManager.addView(view, layoutParams)
    }

    /**
     * Removing only while attached lets hide be called repeatedly or before show.
     */
    fun hide() {
        if (view.windowToken != null) {
            windowManager.removeView(view)
        }
    }
}
