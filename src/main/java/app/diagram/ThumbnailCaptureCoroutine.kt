package app.diagram

import android.webkit.WebView
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import util.retryWithBackoff

internal suspend fun thumbnailCaptureCoroutine(
        mDiagramActivity: DiagramActivity,
        webView: WebView
) {
    try {
        // Five attempts starting 500 ms apart, each delay doubled: 500, 1000, 2000, 4000 ms.
        retryWithBackoff(5, 500L, 2.0, "DiagramActivity") {
            mDiagramActivity.diagramViewModel.captureThumbnail(webView)
        }
    } catch (e: Exception) {
        val error = "DiagramActivity Failed creating diagram thumbnail on 5 attempts:\n${e.message} "
        FirebaseCrashlytics.getInstance().recordException(Exception(error))
    }
}
