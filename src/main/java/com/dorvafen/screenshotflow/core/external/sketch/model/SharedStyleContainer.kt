/*
 * Groups shared styles in a mutable list; do_objectID is nullable, so callers may pass null
 * instead of the generated default.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.google.gson.annotations.Expose

class SharedStyleContainer constructor(
        @Expose val _class: String = "sharedStyleContainer",
        @Expose val do_objectID: String? = DoObjectId.generateNew(),
        @Expose val objects: MutableList<SharedStyle> = mutableListOf()
)
