/*
 * Color with four Double channels, for serialization.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

/**
 * Positional arguments go in alpha, blue, green, red order, so Color(1.0, 0.0, 0.0, 1.0) sets
 * alpha and red to 1.0.
 */
class Color @JvmOverloads constructor(
    @Expose val alpha: Double,
    @Expose val blue: Double,
    @Expose val green: Double,
    @Expose val red: Double,
    @Expose val _class: String = "color"
) {

}
