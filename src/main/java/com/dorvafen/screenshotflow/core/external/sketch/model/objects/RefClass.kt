package com.dorvafen.screenshotflow.core.external.sketch.model.objects

/** Gson writes the constant name, which is Sketch's _ref_class string. */
enum class RefClass {
    /**
     * Same name as FileRefClass.MSImageData, so both write the same string.
     */
    MSImageData
}
