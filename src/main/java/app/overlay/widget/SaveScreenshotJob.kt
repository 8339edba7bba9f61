/*
 * Captures a screenshot from a floating-widget service after a short pause, retrying the capture.
 * It then saves the bitmap into the diagram the service points at, creating one if needed, and
 * opens a preview at the tap position, suspending until that returns. The service's diagramId
 * selects the diagram and is then overwritten with the saved diagram's id. Cancellation passes
 * straight through. Any other exception is logged, reported to Crashlytics and handled by type:
 * the widget is shown again, a permission notification is posted and the service stops, or the
 * diagram is opened and the service stops.
 */
package app.overlay.widget

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.capture.NotificationHelper
import app.diagram.DialogVariant
import app.diagram.MiuiPermissionDialog
import app.diagram.MiuiStatusProperties
import app.diagrams.DiagramLoader
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import util.retryWithBackoff

/**
 * Coordinates the capture retry and post-capture diagram/preview handling.
 */
class SaveScreenshotJob(
    private val service: FloatingWidgetService,
    private val position: PointF,
) {
    suspend fun run() {
        // The pause sits outside the try, so a cancellation here propagates without reaching
        // handleFailure.
        delay(300)
        try {
            // Asks for at most 3 capture attempts with a 500 ms starting delay and a 1.1 growth
            // factor; the save steps below run only once a Bitmap comes back.
            val screenshotBitmap = retryWithBackoff(
                maxAttempts = 3,
                initialDelayMs = 500,
                factor = 1.1,
                operation = ScreenshotCaptureCoroutine(service, 3, null) as suspend () -> Bitmap
            )
            val diagram = DiagramLoader(service, 0).getOrCreateDiagram(service.diagramId)
            val screenshotId = diagram.saveToDiagram(service, screenshotBitmap)
            // Writing the id back means the next capture passes it to getOrCreateDiagram, so later
            // screenshots go to the same diagram.
            service.diagramId = diagram.id
            FloatingWidgetService.openPreviewAndWait(service, screenshotId, position)

        } catch (e: CancellationException) {
            // A cancelled job (the service stopping) ends quietly.
            throw e
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    private fun handleFailure(e: Exception) {
        // Calling toString on a null message logs the text "null" instead of failing.
        Log.w("FloatingWidgetService", e.message.toString())
        FirebaseCrashlytics.getInstance().recordException(e)
        when (e) {
            is OverlayException -> {
                Toast.makeText(service, "Oops small problem occurred... Please tap again.", Toast.LENGTH_SHORT)
                    .show()
                // The safe call skips re-showing when the service has no widget overlay.
                service.widgetOverlay?.show()
            }

            is PermissionDeniedException -> {
                MiuiPermissionDialog.miuiStatusPreference.setValue(
                    MiuiStatusProperties.CLICKED_NOTIFICATION,
                    DialogVariant.DISPLAY_NOTIFICATION.ordinal
                )
                Toast.makeText(
                    service,
                    "⚙️ App permission required. Relaunch Screenshot Flow.",
                    Toast.LENGTH_LONG
                ).show()
                val context = service.applicationContext
                val notificationHelper = NotificationHelper(context)
                val diagramId = service.diagramId
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so tapping the notification opens the diagram id current at this
                // failure.
                val contentIntent = PendingIntent.getActivity(
                    context, 0, Intent(context, DiagramActivity::class.java).putExtra("diagram_id", diagramId),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val complianceNotification = notificationHelper.buildNotification(
                    "gdrive_channel",
                    "Additional permissions required",
                    "Please allow Screenshot Flow to display pop-up windows while running in the background.",
                    "ScreenshotFlow Permission Problems",
                    "Notifying users for missing permission",
                    contentIntent, NotificationManager.IMPORTANCE_MAX,
                    NotificationCompat.PRIORITY_HIGH, "err",
                    true
                )
                // A fixed id makes repeated permission failures replace one notification instead
                // of stacking; it is not the service's 7890, which stopSelf removes with the service.
                NotificationManagerCompat.from(context)
                    .notify(7891, complianceNotification)
                // Stopping happens after notify, so the notification is already posted when the
                // service ends.
                service.stopSelf()
            }

            else -> {
                Toast.makeText(service, "Oops a problem occurred...", Toast.LENGTH_SHORT)
                    .show()
                // Every exception type other than the two above ends the run through this
                // fallback.
                service.openDiagramAndStop()
            }
        }
    }
}
