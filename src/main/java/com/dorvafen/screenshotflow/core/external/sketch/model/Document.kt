/*
 * Builds the top-level document record for Gson, gathering assets, style containers, foreign
 * references and page file references. Construction registers the first page itself, so a new
 * Document always lists at least one page.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.google.gson.annotations.Expose

class Document @JvmOverloads constructor(
        firstPageId: String,
        @Expose val _class: String = "document",
        @Expose val do_objectID: String = DoObjectId.generateNew(),
        @Expose val assets: AssetCollection = AssetCollection(),
        @Expose val colorSpace: Int = ColorSpace.sRGB.value,
        @Expose val currentPageIndex: Int = 0,
        @Expose val foreignLayerStyles: MutableList<ForeignLayerStyle> = mutableListOf(),
        @Expose val foreignSymbols: List<ForeignSymbol> = mutableListOf(),
        @Expose val foreignTextStyles: MutableList<ForeignTextStyle> = mutableListOf(),
        @Expose val foreignSwatches: MutableList<ForeignSwatch> = mutableListOf(),
        @Expose val layerStyles: SharedStyleContainer = SharedStyleContainer(),
        @Expose val layerTextStyles: SharedTextStyleContainer = SharedTextStyleContainer(),
        @Expose val sharedSwatches: SwatchContainer = SwatchContainer(),
        @Expose val fontReferences: MutableList<FontRef> = mutableListOf(),
        @Expose val documentState: DocumentState = DocumentState(),
        @Expose val perDocumentLibraries: MutableList<PerDocumentLibrary> = mutableListOf(),
        @Expose val pages: MutableList<FileRef> = mutableListOf()
) {

    /**
     * Runs after the properties are assigned, so it appends to whatever pages list was passed,
     * changing a caller-supplied list.
     */
    init {
        addPage(firstPageId)
    }

    /**
     * Appends without checking for duplicates; for example, pageId "abc" yields the reference
     * "pages/abc".
     */
    fun addPage(pageId: String) {
        pages.add(FileRef(FileRefClass.MSImmutablePage, "pages/$pageId"))
    }
}
