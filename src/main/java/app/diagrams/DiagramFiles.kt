package app.diagrams

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dorvafen.screenshotflow.core.DiagramTypeToken
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File

/**
 * The diagram file store: one folder per diagram under filesDir/diagrams/<id>/, holding the diagram
 * JSON (only @Expose fields), its screenshots, the thumbnail and the generated HTML page.
 */
object DiagramFiles {

    @JvmField
    val gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    @JvmStatic
    fun rootDir(context: Context): File = File(context.filesDir, "diagrams")

    /** The diagram's folder. */
    @JvmStatic
    fun diagramFile(context: Context, diagramId: String): File = File(rootDir(context), diagramId)

    @JvmStatic
    fun jsonFile(context: Context, diagramId: String): File =
        File(diagramFile(context, diagramId), "diagram.json")

    @JvmStatic
    fun htmlFile(context: Context, diagramId: String): File =
        File(diagramFile(context, diagramId), "diagram_$diagramId.html")

    @JvmStatic
    fun thumbnailFile(context: Context, diagramId: String): File =
        File(diagramFile(context, diagramId), "thumbnail_$diagramId.png")

    @JvmStatic
    fun screenshotFile(context: Context, diagramId: String, screenshotId: String): File =
        File(diagramFile(context, diagramId), "$screenshotId.jpg")

    /** Reads the diagram's JSON; throws when it is missing or unreadable. */
    @JvmStatic
    fun loadDiagram(context: Context, diagramId: String): Diagram =
        jsonFile(context, diagramId).reader().use {
            // Gson returns null for an empty file, which the elvis turns into an
            // IllegalStateException.
            gson.fromJson(it, DiagramTypeToken().type)
        } ?: throw IllegalStateException("Empty diagram file: $diagramId")

    @JvmStatic
    fun save(context: Context, diagram: Diagram) {
        val file = jsonFile(context, diagram.id)
        // The diagram folder is created on first save. writeText replaces any earlier JSON and
        // writes UTF-8.
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(diagram))
    }

    /** The ids of the saved diagrams, newest first. */
    @JvmStatic
    fun diagramIds(context: Context): List<String> =
        rootDir(context).listFiles { dir -> File(dir, "diagram.json").isFile }
            ?.sortedByDescending { it.lastModified() }?.map { it.name } ?: emptyList()

    @JvmStatic
    fun loadScreenshotBitmap(diagram: Diagram, context: Context, screenshotId: String): Bitmap? =
        BitmapFactory.decodeFile(screenshotFile(context, diagram.id, screenshotId).absolutePath)
}
