/*
 * Holds a layer's export settings. By default it has no export formats and no included layer ids,
 * each held in its own fresh mutable list.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.google.gson.annotations.Expose
import java.util.UUID

class ExportOptions(
        @Expose val _class: String = "exportOptions",
        @Expose val exportFormats: MutableList<ExportFormat> = mutableListOf(),
        @Expose val includedLayerIds: MutableList<UUID> = mutableListOf(),
        @Expose val layerOptions: Int = 0,
        @Expose val shouldTrim: Boolean = false
)
