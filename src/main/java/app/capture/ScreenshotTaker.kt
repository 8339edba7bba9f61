package app.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import app.overlay.widget.getScreenSize
import kotlin.jvm.internal.Ref

class ScreenshotTaker(
    val context: Context,
    val handler: Handler?
) {
    var projection: MediaProjection? = null
    val projectionManager: MediaProjectionManager =
        context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    val densityDpi: Int = context.resources.displayMetrics.densityDpi
    /**
     * Buffers at most two full-screen frames; acquiring a third without closing one throws.
     */
    val imageReader: ImageReader = ImageReader.newInstance(
        context.getScreenSize().x,
        context.getScreenSize().y,
        PixelFormat.RGBA_8888,
        2
    )

    /**
     * Starts mirroring the screen into [imageReader] with the projection the user granted
     * ([intent] is the data of the capture-permission result). The stop callback is registered
     * before the display is created, as Android 14 requires.
     */
    fun startProjection(intent: Intent) {
        // Null where the host gives no projection (Robolectric): the reader then gets only the
        // frames a run posts into its surface.
        val projection = projectionManager.getMediaProjection(Activity.RESULT_OK, intent) ?: return
        this.projection = projection
        val displayRef = Ref.ObjectRef<VirtualDisplay?>()
        projection.registerCallback(ProjectionStopCallback(displayRef, imageReader.surface), handler)
        displayRef.element = projection.createVirtualDisplay(
            "ScreenshotFlow", imageReader.width, imageReader.height, densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.surface, null, handler
        )
    }

    fun stop() {
        projection?.stop()
    }
}
