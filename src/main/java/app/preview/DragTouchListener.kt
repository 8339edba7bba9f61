/*
 * Turns touch events on a view into a drag gated by a long press. A press schedules a VibrateTask
 * after 600 ms on a fresh Timer and records the view's starting margins and raw touch point. Moves
 * reach onMove only while dragging is true, and this class itself only clears that flag. Release
 * or cancel stops the pending task and timer and calls onDragEnd; onDragStart is not called within
 * this class.
 */
package app.preview

import android.content.Context
import android.graphics.Point
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity
import java.util.Timer

class DragTouchListener(
    activity: ScreenshotPreviewActivity,
    onDragStart: DragEventReference,
    onMove: ArrowDragHandler,
    onDragEnd: DragEventReference
) : View.OnTouchListener {

    @JvmField val onDragStart: Function0<Any?> = onDragStart
    val onMove: Function1<Any?, Any?> = onMove
    val onDragEnd: Function0<Any?> = onDragEnd
    var touchStartX = 0f
    var touchStartY = 0f
    var startMarginLeft = 0
    var startMarginTop = 0
    /**
     * Gate for ACTION_MOVE, reset to false on every release or cancel.
     */
    @JvmField var dragging = false
    var pendingLongPress: VibrateTask? = null
    /** The long press's timer; its thread ends when the gesture does. */
    var longPressTimer: Timer? = null
    @JvmField val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event ?: return false
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val task = VibrateTask(this)
                val timer = Timer()
                timer.schedule(task, 600)
                pendingLongPress = task
                longPressTimer = timer
                // A null view throws here, and the view's layout params must be FrameLayout ones;
                // their margins give the drag origin.
                val params = v!!.layoutParams as FrameLayout.LayoutParams
                startMarginLeft = params.leftMargin
                startMarginTop = params.topMargin
                touchStartX = event.rawX
                touchStartY = event.rawY
                true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return true
                val dx = event.rawX - touchStartX
                val dy = event.rawY - touchStartY
                // Offsets use screen-relative raw coordinates, so they stay valid while the view
                // itself moves: margin 100 with rawX going from 500 to 530.7 gives newX 130, since
                // toInt truncates.
                val newX = startMarginLeft + dx.toInt()
                val newY = startMarginTop + dy.toInt()
                val location = Point(newX, newY)
                onMove.invoke(location)
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // onDragEnd runs on every ACTION_UP, even when no drag started; ACTION_CANCEL is
                // handled the same.
                pendingLongPress?.cancel()
                pendingLongPress = null
                // Cancelling the timer ends its background thread; the next press creates a new
                // timer rather than reusing this one.
                longPressTimer?.cancel()
                dragging = false
                onDragEnd.invoke()
                true
            }
            else -> false
        }
    }
}
