package app.diagram

import android.graphics.PointF
import app.overlay.widget.WidgetMode
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService

suspend fun DiagramActivity.startScreenshotFlowCoroutine() {
    try {
        // Each step suspends until done, so the widget starts only after both permissions and the
        // info dialog.
        appOverlayPermissionActivityLauncher.requestPermission()
        screenCapturePermissionActivityLauncher.requestPermission()
        screenshotDiagramInfoDialog.show()

        FloatingWidgetService.start(this, diagramUid, WidgetMode.LOCKED, PointF(0.5f, 0.5f))

        finishAffinity()
    } catch (e: Exception) {
        // Used when the exception carries no message.
        j2.d0_2.D(this, e.message ?: "Oops something has gone wrong. Please try again.")
    }
}
