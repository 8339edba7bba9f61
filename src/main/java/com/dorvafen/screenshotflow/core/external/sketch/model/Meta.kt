/*
 * Builds a meta.json with Sketch identity constants as defaults, so only the first page id has to
 * be supplied.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.google.gson.annotations.Expose

/**
 * meta.json of a Sketch file. Like Document, firstPageId is a plain parameter that only seeds
 * pagesAndArtboards with an entry for that page.
 */
class Meta @JvmOverloads constructor(
        firstPageId: String,
        @Expose val commit: String = COMMIT,
        @Expose val pagesAndArtboards: MutableMap<String, PageEntry> = mutableMapOf(),
        @Expose val fonts: MutableList<String> = mutableListOf(),
        @Expose val version: Int = VERSION,
        @Expose val compatibilityVersion: Int = COMPATIBILITY_VERSION,
        @Expose val autosaved: Int = 0,
        @Expose val app: String = APP,
        @Expose val variant: String = VARIANT,
        @Expose val created: Created = Created(),
        @Expose val saveHistory: MutableList<String> = mutableListOf("$VARIANT.$BUILD"),
        @Expose val appVersion: String = APP_VERSION,
        @Expose val build: Int = BUILD
) {

    /**
     * The entry for one page: named "Page 1", with no artboards unless given.
     */
    class PageEntry(
            @Expose val name: String = "Page 1",
            @Expose val artboards: MutableMap<String, Any> = mutableMapOf()
    )

    /**
     * Repeats the file-level identity constants, so the creation fields and the current version
     * fields agree by default.
     */
    class Created(
            @Expose val commit: String = COMMIT,
            @Expose val appVersion: String = APP_VERSION,
            @Expose val build: Int = BUILD,
            @Expose val app: String = APP,
            @Expose val compatibilityVersion: Int = COMPATIBILITY_VERSION,
            @Expose val version: Int = VERSION,
            @Expose val variant: String = VARIANT
    )

    /**
     * Runs after the properties are set, so the entry goes into whatever map was passed, replacing
     * any entry already under that id.
     */
    init {
        pagesAndArtboards[firstPageId] = PageEntry()
    }

    /**
     * Shared by Meta and Created; saveHistory's default is "$VARIANT.$BUILD", which here is
     * "NONAPPSTORE.0".
     */
    companion object {
        const val APP = "com.bohemiancoding.sketch3"
        const val VARIANT = "NONAPPSTORE"
        const val VERSION = 136
        const val COMPATIBILITY_VERSION = 99
        const val APP_VERSION = "70"
        const val BUILD = 0
        const val COMMIT = ""
    }
}
