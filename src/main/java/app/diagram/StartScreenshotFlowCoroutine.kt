package app.diagram

import android.graphics.PointF
import app.overlay.widget.WidgetMode
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun DiagramActivity.startScreenshotFlowCoroutine() {
    try {
        // Each step suspends until done, so the widget starts only after both permissions and the
        // info dialog.
        appOverlayPermissionActivityLauncher.requestPermission()
        screenCapturePermissionActivityLauncher.requestPermission()
        screenshotDiagramInfoDialog.show()

        FloatingWidgetService.start(this, diagramUid, WidgetMode.LOCKED, PointF(0.5f, 0.5f))

        finishAffinity()
    } catch (e: CancellationException) {
        // A cancelled flow (the tips closed, the screen gone) ends quietly.
        throw e
    } catch (e: Exception) {
        // Used when the exception carries no message.
        showError(this, e.message ?: "Oops something has gone wrong. Please try again.")
    }
}

/** The class form DiagramClickListener 6 launches. */
class StartScreenshotFlowCoroutine(val activity: DiagramActivity, c: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p: CoroutineScope) = activity.startScreenshotFlowCoroutine()
}

/** The names the flow calls the Java requester's and dialog's suspend methods by. */
suspend fun OverlayPermissionRequester.requestPermission() {
    requestOverlayPermission()
}

suspend fun ScreenshotInfoDialog.show() {
    showIfNeeded()
}
