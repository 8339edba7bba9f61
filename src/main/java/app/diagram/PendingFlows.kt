package app.diagram

import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import kotlinx.coroutines.CoroutineScope

/*
 * The class forms DiagramClickListener (1, 6) launches. The flows they start
 * (OpenSettingsDialogCoroutine.kt, StartScreenshotFlowCoroutine.kt) are not in the build yet: each class moves into
 * its flow's file, calling it, when that flow is joined; until then it does nothing.
 */

class StartScreenshotFlowCoroutine(val activity: DiagramActivity, c: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p: CoroutineScope) {}
}
