/*
 * Walks the user through saving the diagram. A save-options sheet picks a file type, a document
 * chooser picks the target, the view model exports the diagram to it and an optional prompt shares
 * the file. Each step suspends until its dialog answers, and a cancelled answer at either choice
 * ends the flow without an error.
 */
package app.diagram

import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentManager
import dialogs.SharePromptDialog as ShareFileDialog
import documents.DocumentType
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/** The form DiagramWebViewClient launches. */
class ZoomCheckCoroutine(val activity: DiagramActivity, c: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p: CoroutineScope) = zoomCheckCoroutine(activity)
}

/** The save-options sheet's choice. */
private suspend fun SaveOptionsDialogFragment.show(fragmentManager: FragmentManager): FileTypeResult = showAndAwait(fragmentManager)

/** The export of the chosen type to the chosen document. */
private fun DiagramViewModel.onFileExported(fileType: DocumentType, uri: Uri) = exportDiagram(fileType, uri)

/** The document chooser's answer. */
private suspend fun CreateDocumentLauncher.launch(fileType: DocumentType) = createDocument(fileType) as CancellableUriResult

/** The share prompt's answer. */
private suspend fun ShareFileDialog.show(fragmentManager: FragmentManager) = showAndAwait(fragmentManager) as Boolean?

/**
 * Runs save options, export and optional sharing; the web view update at the end runs after
 * success, a cancelled choice or failure alike.
 */
suspend fun zoomCheckCoroutine(activity: DiagramActivity){
    try {
        // Stored in the preferences through a property delegate
        activity.hasOpenedSaveOptions = true
        // Suspends until the sheet closes; the result holds a cancelled flag and the chosen file
        // type.
        val saveOptions = activity.diagramSaveOptionsFragment.show(activity.supportFragmentManager)
        if (!saveOptions.cancelled) {
            val fileType = saveOptions.fileType
            Firebase.analytics.logEvent("exporting_diagram") {
                param("file_type", fileType.name)
            }
            // The result can be cancelled, or it can be not cancelled and still have no uri; the
            // second case is reported to Crashlytics and shown as an error.
            val exportResult = activity.exportFileLauncher.launch(fileType)
            if (!exportResult.cancelled) {
                val uri = exportResult.uri
                if (uri == null) {
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("An empty bitmap was created when attempting to export webView"))
                    showError(activity, "The file wasn't saved...")
                } else {
                    activity.viewModel.onFileExported(saveOptions.fileType, uri!!)
                    // Sharing starts only on an explicit true; a false or null answer skips it.
                    if (ShareFileDialog().show(activity.supportFragmentManager) == true) {
                        ShareCompat.IntentBuilder(activity)
                            .setStream(exportResult.uri)
                            .setType(saveOptions.fileType.mimeType)
                            .startChooser()
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of showing an error; the web
        // view update below is then skipped as well.
        throw e
    } catch (e: Exception) {
        showError(activity, "Saving file failed.")
    }
    activity.binding.webView.apply {
        settings.loadWithOverviewMode = true
        // WebView.zoomBy accepts factors from 0.01 to 100 and scales the current zoom by the
        // factor, so 0.02 shrinks it to a fiftieth.
        zoomBy(0.02f)
    }
}
