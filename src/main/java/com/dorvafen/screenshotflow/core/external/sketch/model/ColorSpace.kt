package com.dorvafen.screenshotflow.core.external.sketch.model

/** Sketch document colour profile; value is what document.json holds. */
enum class ColorSpace(val value: Int) {
    /**
     * The only profile defined, so every document gets value 1.
     */
    sRGB(1)
}
