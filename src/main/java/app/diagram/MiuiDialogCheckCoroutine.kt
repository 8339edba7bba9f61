/*
 * On Xiaomi devices, it shows the MIUI info dialog and suspends until that dialog resumes the
 * continuation it was given. This happens only when the stored requirement status asks for it.
 */
package app.diagram

import android.os.Build
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun miuiDialogCheckCoroutine(activity: DiagramActivity) {
    val diagramInfoDialog =
            activity.miuiDiagramInfoDialog
    // Skips when the dialog is already added, so it is never shown twice.
    if (Build.MANUFACTURER == "Xiaomi" && !diagramInfoDialog.isAdded) {
        val requirementStatus = MiuiStatusProperties.miuiRequirementStatus
        // Statuses 0 and 2 need no info dialog
        if (requirementStatus != 0 && MiuiStatusProperties.miuiRequirementStatus != 2) {
            // Suspends until the dialog resumes the continuation; cancelling the coroutine also
            // ends the wait.
            suspendCancellableCoroutine<Unit> {
                diagramInfoDialog.continuation = it
                // Uses the fragment manager of the dialog's own context and its current tag.
                diagramInfoDialog.show(diagramInfoDialog.context.supportFragmentManager, diagramInfoDialog.tag)
            }
        }
    }
}
