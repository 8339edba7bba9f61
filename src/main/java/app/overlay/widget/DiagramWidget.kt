/*
 * Shows a small button in an overlay window above other apps. The init block builds the window's
 * layout params, centres the button and wires its two views. DragOrTap moves the window by
 * rewriting layoutParams and calling windowManager.updateViewLayout; on a tap it hides the widget
 * and starts SaveScreenshotJob.
 */
package app.overlay.widget

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.graphics.PointF
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.dorvafen.screenshotflow.R
import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService
import kotlinx.coroutines.launch

/**
 * The floating capture button. Dragging moves it over the app below; a tap hides it and runs
 * SaveScreenshotJob with the tap's position as fractions of the screen; the close mark calls
 * [onRemoveOverlay].
 */
class DiagramWidget(
    context: FloatingWidgetService,
    onRemoveOverlay: () -> Unit
) : FloatingView(context, R.layout.floating_layout_widget) {

    init {
        // From Android O apps may only add overlays as TYPE_APPLICATION_OVERLAY; older versions
        // use the deprecated TYPE_SYSTEM_ALERT.
        val windowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        // Not focusable, so key input and focus stay with the app below; no-limits lets the window
        // be dragged partly off screen.
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        )
        layoutParams.gravity = Gravity.TOP or Gravity.START
        // With TOP|START gravity, x and y are offsets from the top-left corner, so this centres
        // the button: a 1080 px wide screen and a 200 px button give x = 440.
        layoutParams.x = (screenSize.x - sizePx) / 2
        layoutParams.y = (screenSize.y - sizePx) / 2

        view.findViewById<View>(R.id.closeActionView)!!.setOnClickListener { onRemoveOverlay() }
        view.findViewById<View>(R.id.mainActionTextView)!!.setOnTouchListener(DragOrTap(context))
    }

    private inner class DragOrTap(private val service: FloatingWidgetService) : View.OnTouchListener {
        private val touchSlop = ViewConfiguration.get(service).scaledTouchSlop
        private var startX = 0
        private var startY = 0
        private var downRawX = 0f
        private var downRawY = 0f
        private var dragging = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each move is applied as an offset from this down point rather than added up
                    // move by move, so rounding never accumulates.
                    startX = layoutParams.x
                    startY = layoutParams.y
                    downRawX = event.rawX
                    downRawY = event.rawY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    // Once past the slop, the gesture stays a drag even if the finger comes back:
                    // with a slop of 24, a move of 30 px sets x to startX + 30.
                    if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        dragging = true
                        layoutParams.x = startX + dx.toInt()
                        layoutParams.y = startY + dy.toInt()
                        // Skips the update while the view is not attached to a window.
                        if (view.windowToken != null) windowManager.updateViewLayout(view, layoutParams)
                    }
                }
                MotionEvent.ACTION_UP -> if (!dragging) {
                    hide()
                    // A tap at (540, 1200) on a 1080 × 2400 screen gives (0.5, 0.5).
                    val position = PointF(event.rawX / screenSize.x, event.rawY / screenSize.y)
                    service.lifecycleScope.launch { SaveScreenshotJob(service, position).run() }
                }
            }
            // Consuming every event, down included, keeps the moves and the up coming to this
            // listener.
            return true
        }
    }
}
