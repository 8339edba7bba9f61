package app.diagram

import android.util.Log
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the settings dialog.
 */
suspend fun DiagramActivity.openSettingsDialogCoroutine() {
    // Any failure but cancellation is logged and swallowed, so callers never see an exception.
    try {
        prepareForSettingsDialog()

        // Settings are applied only when the launcher reports true.
        if (settingsLauncher.launch()) {
            viewModel.applySettings()

            withContext(Dispatchers.IO) {
                showSettingsDialog()
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("DiagramActivity", "Something has gone wrong with settings dialog ${e.message}")
    }
}

private suspend fun DiagramActivity.showSettingsDialog() {
    viewModel.applySettings()
}

/** The class form DiagramClickListener 1 launches. */
class OpenSettingsDialogCoroutine(val activity: DiagramActivity, c: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p: CoroutineScope) = activity.openSettingsDialogCoroutine()
}

/** The name the flow calls the Java launcher's suspend method by: true when the settings changed. */
suspend fun DiagramSettingsLauncher.launch(): Boolean = openSettings() as Boolean
