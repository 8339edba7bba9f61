package app.overlay.widget

import android.content.Context
import android.graphics.Bitmap
import app.diagrams.DiagramFiles
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram
import java.io.FileOutputStream

/**
 * Writes [bitmap] as a JPEG (quality 85) into the diagram's folder under a new id, the current
 * time in hex, and returns that id. The diagram itself is not changed: the preview adds the
 * screenshot when the user keeps it.
 */
fun Diagram.saveToDiagram(context: Context, bitmap: Bitmap): String {
    // Example: 1700000000000 ms gives the id 18bcfe56800 and the file 18bcfe56800.jpg.
    val screenshotId = java.lang.Long.toHexString(System.currentTimeMillis())
    val file = DiagramFiles.screenshotFile(context, id, screenshotId)
    file.parentFile?.mkdirs()
    // use closes the stream even if compress throws.
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
    return screenshotId
}
