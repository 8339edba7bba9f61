/*
 * Holds a mutable list of Swatch entries, paired with a fixed class tag and a newly generated
 * object id, all exposed to Gson.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.google.gson.annotations.Expose

class SwatchContainer(
        @Expose val _class: String = "swatchContainer",
        @Expose val do_objectID: String? = DoObjectId.generateNew(),
        @Expose val objects: MutableList<Swatch> = mutableListOf()
)
