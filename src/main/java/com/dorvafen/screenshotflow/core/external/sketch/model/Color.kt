/*
 * Models an RGBA color with Double channels and an optional swatch UUID; as a data class, equality
 * compares all fields.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.google.gson.annotations.Expose
import java.util.UUID

data class Color constructor(
        @Expose val _class: String = "color",
        @Expose val alpha: Double,
        @Expose val red: Double,
        @Expose val green: Double,
        @Expose val blue: Double,
        @Expose val swatchID: UUID?
)
