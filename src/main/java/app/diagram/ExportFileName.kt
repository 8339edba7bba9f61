@file:JvmName("ExportFileName")

package app.diagram

import com.dorvafen.screenshotflow.core.screenshotflow.model.Labels
import documents.DocumentType

/** The exported file's name: the diagram's title (or the app's fixed base name) and the type's extension. */
fun exportFileName(labels: Labels, fileType: DocumentType): String =
    labels.diagramTitle.ifBlank { "my_screenshotflow_diagram" } + "." + fileType.extension
