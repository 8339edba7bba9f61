package app.diagram

import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import kotlinx.coroutines.CoroutineScope

/*
 * The class forms DiagramClickListener (1, 6) and DiagramWebViewClient (export) launch. The
 * flows they start (OpenSettingsDialogCoroutine.kt, StartScreenshotFlowCoroutine.kt,
 * ZoomCheckCoroutine.kt) are not in the build yet: each class moves into
 * its flow's file, calling it, when that flow is joined; until then it does nothing.
 */

class StartScreenshotFlowCoroutine(val activity: DiagramActivity, c: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p: CoroutineScope) {}
}

class ZoomCheckCoroutine(val activity: DiagramActivity, c: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p: CoroutineScope) {}
}
