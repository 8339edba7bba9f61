/*
 * Wraps a mutable list of SharedStyle entries, together with a fixed class tag and a newly
 * generated object id, as Gson-exposed fields.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.google.gson.annotations.Expose

class SharedTextStyleContainer(
        @Expose val _class: String = "sharedTextStyleContainer",
        @Expose val do_objectID: String? = DoObjectId.generateNew(),
        @Expose val objects: MutableList<SharedStyle> = mutableListOf()
)
