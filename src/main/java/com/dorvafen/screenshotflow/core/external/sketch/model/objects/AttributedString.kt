/*
 * Holds nullable text plus a mutable list of style attributes, serialized under a fixed class tag.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

class AttributedString(
    @Expose val _class: String = "attributedString",
    @Expose val string: String?,
    @Expose val attributes: MutableList<StringAttribute> = mutableListOf()
) {

}
