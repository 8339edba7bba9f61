/*
 * Builds a string-keyed map of document and per-page settings. Construction seeds a default
 * "document" entry and one entry for the first page. addPage adds further page entries keyed by
 * their id.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.google.gson.annotations.Expose

class User @JvmOverloads constructor(
        firstPageId: String,
        @Expose val document: UserDocument = UserDocument()
) : HashMap<String, Any>() {

    class PointString() {}

    class UserDocument(
            @Expose val pageListHeight: Float = 155.5f,
            @Expose val pageListCollapsed: Int = 0,
            @Expose val expandedSymbolPathsInSidebar: MutableList<String>? = null,
            @Expose val expandedTextStylePathsInPopover: MutableList<String>? = null,
            @Expose val libraryListCollapsed: Boolean? = null
    )

    class AdditionalProperty(
            @Expose val scrollOrigin: String = "{0, 0}",
            @Expose val zoomValue: Int = 1
    )

    init {
        // Every user map starts with a default "document" entry
        put("document", UserDocument())
        addPage(firstPageId)
    }

    fun addPage(pageId: String) {
        // HashMap.put replaces an existing entry, so a repeated id resets that page to the default
        // scroll origin and zoom. Passing "document" as the id would overwrite the document entry.
        put(pageId, AdditionalProperty())
    }

}
