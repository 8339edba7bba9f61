/*
 * Places a Color at a Double position along a gradient.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.google.gson.annotations.Expose

class GradientStop constructor(
        @Expose val _class: String = "gradientStop",
        @Expose val color: Color,
        @Expose val position: Double
)
