package app.capture

import android.content.Context
import android.graphics.PixelFormat
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import util.CoroutineLaunchers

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
        CoroutineLaunchers.screenSize(context).x,
        CoroutineLaunchers.screenSize(context).y,
        PixelFormat.RGBA_8888,
        2
    )
}
