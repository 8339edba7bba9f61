package app.diagram

import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import kotlinx.coroutines.CoroutineScope

/*
 * The class form DiagramClickListener 1 launches. The flow it starts (OpenSettingsDialogCoroutine.kt)
 * is not in the build yet: the class moves into its flow's file, calling it, when that flow is
 * joined; until then it does nothing.
 */

class OpenSettingsDialogCoroutine(val activity: DiagramActivity, c: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p: CoroutineScope) {}
}
