/*
 * Lets the user pick one image and opens it in ScreenshotPreviewActivity. It suspends until the
 * picker's result resumes the stored continuation. If there is no image, it returns without
 * starting anything.
 */
package app.diagram

import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun imagePickerCoroutine(activity: DiagramActivity) {
    val imagePicker = activity.imagePickerActivityLauncher
    // A picker that was already launched yields no image
    val uri = (if (MediaPickerLauncher.pendingFlag) {
        null
    } else {
        // The flag is raised before launching, so a second call made while this one waits gets
        // null at once.
        MediaPickerLauncher.pendingFlag = true
        suspendCancellableCoroutine<Uri?> {
            // The continuation is parked on the launcher holder. Whatever later resumes it
            // supplies the Uri, or null.
            imagePicker.continuation = it
            // If launcher is null, nothing is launched, and the coroutine stays suspended until it
            // is cancelled.
            imagePicker.launcher?.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }) ?: return

    val intent = Intent(activity, ScreenshotPreviewActivity::class.java)
    // CLEAR_TASK together with NEW_TASK replaces the current task, so DiagramActivity does not
    // remain behind the preview.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    intent.putExtra("REL_TOUCH_X_EXTRA", 1F)
    intent.putExtra("REL_TOUCH_Y_EXTRA", 0.5F)
    intent.putExtra("FROM_IMG_PICKER", true)
    // Without a diagramUid, the current time in hex becomes the id; for example, 1000 ms gives
    // "3e8".
    intent.putExtra(
            "diagram_id",
            activity.diagramUid ?: java.lang.Long.toHexString(
                    System.currentTimeMillis()
            )
    )
    intent.putExtra("screenshot-uri", uri.toString())
    activity.startActivity(intent)
}

/** The form DiagramClickListener 7 launches. */
class ImagePickerCoroutine(val activity: DiagramActivity, c: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * The CoroutineScope argument is ignored.
     */
    override suspend fun invoke(p: CoroutineScope) = imagePickerCoroutine(activity)
}
