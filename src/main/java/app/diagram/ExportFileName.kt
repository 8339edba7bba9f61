@file:JvmName("ExportFileName")

package app.diagram

import com.dorvafen.screenshotflow.core.screenshotflow.model.Labels
import documents.DocumentType

/**
 * The name an exported or uploaded diagram file gets: the diagram's title with the type's
 * extension, or "my_screenshotflow_diagram" when the title is blank.
 */
fun exportFileName(labels: Labels, fileType: DocumentType): String =
    labels.diagramTitle.ifBlank { "my_screenshotflow_diagram" } + "." + fileType.extension
