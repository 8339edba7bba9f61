/*
 * Gets the screen capture permission and stores the granted intent in App.launchIntent, then
 * reuses that stored intent on later calls instead of prompting again. requestPermission suspends
 * until the launcher callback resumes it, either normally or with a declined-permission exception.
 * The launcher is registered when the object is built, so under the activity result API the object
 * must be created before the activity is started.
 */
package app.diagram

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionConfig
import android.media.projection.MediaProjectionManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dorvafen.screenshotflow.App
import com.dorvafen.screenshotflow.R
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests the screen capture permission via an [ActivityResultLauncher],
 * unless a screen capture intent has already been stored in [App].
 */
class ScreenCapturePermission(
    private val activity: ComponentActivity
) {
    companion object {
        /**
         * Shared by every instance through the companion object, so a request still pending in one
         * instance makes calls on any other return at once.
         */
        var requesting = false
    }

    /**
     * Set by requestPermission and resumed from the launcher callback; each new request replaces
     * it.
     */
    private var continuation: CancellableContinuation<Unit>? = null

    private val permissionLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        // The granted projection's data is what the widget service starts the capture with; a
        // declined request stops the flow with its message.
        if (result?.resultCode != Activity.RESULT_OK) {
            requesting = false
            // The flag is reset first so a later call can prompt again; the waiting caller gets
            // the localized decline message as an exception.
            continuation?.resumeWithException(Exception(activity.getString(R.string.capture_permission_declined)))
            return@registerForActivityResult
        }
        App.launchIntent = result?.data
        resultSource.trySetResult(
            App.launchIntent!!
        )

        continuation?.resume(Unit)
        requesting = false
    }

    suspend fun requestPermission() {
        // An overlapping call returns at once without waiting for the pending grant.
        if (requesting) {
            return
        }

        requesting = true
        return suspendCancellableCoroutine {
            continuation = it

            if (App.launchIntent == null) {
                val mediaProjectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    permissionLauncher.launch(mediaProjectionManager.createScreenCaptureIntent(
                        MediaProjectionConfig.createConfigForUserChoice()))
                } else {
                    permissionLauncher.launch(mediaProjectionManager.createScreenCaptureIntent())
                }
            } else {
                // A stored intent skips the system prompt: the source is completed with it and the
                // caller resumes without waiting.
                resultSource.trySetResult(App.launchIntent!!)
                continuation?.resume(Unit)

                requesting = false
            }
        }
    }

    /**
     * trySetResult leaves a completed source unchanged, so only the first intent it receives is
     * kept.
     */
    private val resultSource = TaskCompletionSource<Intent>()
}
