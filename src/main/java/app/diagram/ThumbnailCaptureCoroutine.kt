/*
 * Captures a thumbnail of the diagram's WebView in a coroutine, retrying with exponential backoff.
 * It gives up after five attempts. Final failure is only reported to Crashlytics and is not
 * rethrown.
 */
package app.diagram

import android.webkit.WebView
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import util.retryWithBackoff

/** The form DiagramWebViewClient launches. */
class ThumbnailCaptureCoroutine(val activity: DiagramActivity, val webView: WebView, c: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * The CoroutineScope argument is ignored.
     */
    override suspend fun invoke(p: CoroutineScope) = thumbnailCaptureCoroutine(activity, webView)
}

internal suspend fun thumbnailCaptureCoroutine(
        activity: DiagramActivity,
        webView: WebView
) {
    try {
        // Five attempts starting 500 ms apart, each delay doubled: 500, 1000, 2000, 4000 ms.
        // Each attempt runs the capture block ThumbnailCapture.
        @Suppress("UNCHECKED_CAST")
        retryWithBackoff(5, 500L, 2.0, "DiagramActivity", ThumbnailCapture(activity, webView, null) as suspend () -> Any?)
    } catch (e: Exception) {
        // Only the last exception's message is kept, inside a new Exception that is recorded as a
        // non-fatal.
        val error = "DiagramActivity Failed creating diagram thumbnail on 5 attempts:\n${e.message} "
        FirebaseCrashlytics.getInstance().recordException(Exception(error))
    }
}
