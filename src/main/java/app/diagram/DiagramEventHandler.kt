/*
 * Reacts to values emitted for the diagram screen, with caseIndex fixing which kind of value an
 * instance expects. A DiagramLoadState picks what the WebView shows, an Int drives the progress
 * bar, a LoadState request exports a bitmap of the WebView, and a Boolean asks for the diagram to
 * be deleted. Every call reads the held DiagramActivity's binding and viewModel directly. The
 * export branch posts DONE on exportState, the LiveData that SaveOptionsDialogFragment also
 * observes. On failure it dismisses the activity's save options fragment.
 */
package app.diagram

import android.content.Intent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import app.diagrams.DiagramFiles
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import views.EmptyBitmapException

/**
 * One class serves four observers; the caseIndex passed at construction must match the type of
 * value the observed source emits.
 */
class DiagramEventHandler(
        @JvmField val activity: DiagramActivity,
        @JvmField val caseIndex: Int
) : (Any?) -> Unit {
    /**
     * The casts throw ClassCastException when the value does not match the case, and a null Int or
     * Boolean also throws.
     */
    override operator fun invoke(it: Any?) {
        when (caseIndex) {
            // Case 0 takes a nullable DiagramLoadState, and null falls into the empty else branch.
            0 -> {
                val diagramState = it as DiagramLoadState?
                when (diagramState) {
                    DiagramLoadState.INITIAL -> activity.setLoading(
                            false
                    )
                    // The bundled placeholder page is shown and loading is switched off.
                    DiagramLoadState.EMPTY -> {
                        activity.binding.webView.loadUrl("file:///android_asset/html/emptyDiagram.html")
                        activity.setLoading(false)
                    }
                    // A page reused from the cache is loaded the same way as a fresh one.
                    DiagramLoadState.LOADED_FROM_CACHE_SUCCESSFULLY, DiagramLoadState.FRESHLY_CREATED_SUCCESSFULLY -> {
                        val url = "file://${activity.viewModel.cachedFilePath}"
                        activity.binding.webView.loadUrl(
                                url
                        )
                        // Unlike INITIAL and EMPTY, this branch passes true to setLoading.
                        activity.setLoading(
                                true
                        )
                    }
                    // This branch leaves setLoading untouched; it only shows the error page and
                    // enables the refresh button.
                    DiagramLoadState.TRIED_OUT_OF_MEMORY -> {
                        activity.binding.webView.loadUrl("file:///android_asset/html/webviewOutOfMemoryError.html")
                        activity.binding.refreshButton.isEnabled = true
                    }
                    else -> {
                    }
                }
            }

            // Case 1 takes the progress value as a non-null Int.
            1 -> {
                val progressValue = it as Int
                activity.binding.progressBar.progress = progressValue
                // The bar is shown only for 1 to 99. For example, 50 keeps it visible, while 0 or
                // 100 takes the else branch.
                if (progressValue <= 99 && progressValue != 0) {
                    activity.binding.progressBar.visibility = View.VISIBLE
                } else {
                    // Fades the bar from opaque to transparent over 300 ms, and then hides it.
                    AlphaAnimation(1f, 0f).apply {
                        duration = 300
                        repeatCount = 0
                        repeatMode = Animation.REVERSE
                        activity.binding.progressBar.startAnimation(this)
                    }
                    activity.binding.progressBar.visibility = View.GONE
                }
            }

            // Case 2 acts only on REQUESTED; every other LoadState and null are ignored.
            2 -> {
                val loadState = it as LoadState?
                when (loadState) {
                    LoadState.REQUESTED -> {
                        loadState.name
                        // Holds the throwable so the finally block can report it; it stays null
                        // when the capture succeeds.
                        var caughtAnyExceptionThrowable: Throwable? = null
                        try {
                            with(activity.viewModel) {
                                // Captures the WebView as a bitmap and keeps it on the view model
                                // for the export.
                                previewBitmap = activity.binding.webView.getBitmapOfWebView()
                                previewBitmap?.width
                                previewBitmap?.height
                                // postValue delivers DONE asynchronously on the main thread, so
                                // observers of exportState see it after this handler returns.
                                exportState.postValue(LoadState.DONE)
                            }
                        } catch (throwable: Throwable) {
                            caughtAnyExceptionThrowable = throwable
                        } finally {
                            // Runs only when the capture threw. EmptyBitmapException gets the
                            // resolution message and anything else gets the generic one.
                            caughtAnyExceptionThrowable?.let { throwable ->
                                val errorText = if (throwable is EmptyBitmapException) {
                                    "Oops, could not export image. The image resolution may be too big for your device to handle..."
                                } else {
                                    "Oops, something went wrong when exporting the image. Please try again."
                                }
                                showError(activity, errorText)

                                // The throwable is recorded in Crashlytics as a non-fatal after
                                // the user sees the error.
                                FirebaseCrashlytics.getInstance().recordException(throwable)
                                // dismiss is called only while the fragment is added to a manager.
                                if (activity.diagramSaveOptionsFragment.isAdded) {
                                    activity.diagramSaveOptionsFragment.dismiss()
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }

            else -> {
                // Any caseIndex other than 0, 1 or 2 lands here and expects a non-null Boolean;
                // false does nothing.
                val deleted = it as Boolean
                if (deleted) {
                    activity.viewModel.diagram?.id
                    activity.viewModel.diagram?.let {
                        DiagramFiles.diagramFile(activity, it.id).absolutePath
                        // deleteRecursively removes the diagram's whole folder and returns false
                        // if any part remains.
                        if (DiagramFiles.diagramFile(activity, it.id).deleteRecursively()) {
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                            activity.finishAffinity()
                            // Returning skips the error below, which is reached only when there is
                            // no diagram or the deletion failed.
                            return
                        }
                    }
                    showError(
                            activity,
                            "Oops something has gone wrong while deleting the diagram"
                    )
                }
            }
        }
    }
}
