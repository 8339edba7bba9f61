/*
 * Maps each kind to one storage path: the diagrams root, a diagram's sketch folder or sketch file,
 * the images and preview paths, a new random-named PNG for kinds 4 and 5, or the diagram's
 * thumbnail for any other kind.
 */
package app.elbedor

import java.io.File
import kotlin.jvm.internal.Lambda

class SketchFileSupplier(val storage: ScreenshotStorage, val kind: Int) : Lambda<File>(0), () -> File {

    override fun invoke(): File = when (kind) {
        0 -> File(storage.context.filesDir, "diagrams")
        1 -> File(storage.diagramsDir.value, "${storage.diagramId}/sketch/")
        2 -> File(storage.directory(), "images")
        3 -> File(storage.diagramsDir.value, "${storage.diagramId}/screenshotflow_sketch_${storage.diagramId}.sketch")
        4 -> File(storage.imagesDir.value, "${ScreenshotStorage.randomId()}.png")
        5 -> File(storage.imagesDir.value, "${ScreenshotStorage.randomId()}.png")
        6 -> File(storage.directory(), "previews/preview.png")
        else -> File(storage.diagramsDir.value, "${storage.diagramId}/thumbnail_${storage.diagramId}.png")
    }
}
