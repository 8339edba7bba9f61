/*
 * On projection stop, releases the virtual display held in the reference, if it has been set by
 * then, and the surface the display rendered into.
 */
package app.capture

import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.view.Surface
import kotlin.jvm.internal.Ref

class ProjectionStopCallback(
    val virtualDisplayRef: Ref.ObjectRef<VirtualDisplay?>,
    val surface: Surface
) : MediaProjection.Callback() {
    override fun onStop() {
        virtualDisplayRef.element?.release()
        surface.release()
    }
}
