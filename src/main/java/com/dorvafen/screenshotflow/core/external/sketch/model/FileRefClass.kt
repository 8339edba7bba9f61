package com.dorvafen.screenshotflow.core.external.sketch.model

/** Type of the file a FileRef points at; Gson writes the constant name, which is Sketch's _ref_class string. */
enum class FileRefClass {
    /**
     * Renaming a constant changes the JSON, so keep the names exact.
     */
    MSImmutablePage,
    MSImageData
}
