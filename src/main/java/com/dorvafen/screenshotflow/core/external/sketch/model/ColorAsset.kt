/*
 * Pairs a name with a Color as a named asset; without an explicit do_objectID, each instance gets
 * a fresh DoObjectId.generateNew() call.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.google.gson.annotations.Expose

data class ColorAsset constructor(
        @Expose val _class: String = "MSImmutableColorAsset",
        @Expose val do_objectID: String = DoObjectId.generateNew(),
        @Expose val name: String,
        @Expose val color : Color
)
