/*
 * Holds blend mode and opacity for drawing, defaulting to the Normal blend mode value and full
 * opacity 1.0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

class GraphicsContextSettings(@Expose val _class: String = "graphicsContextSettings", @Expose val blendMode: Int = BlendMode.Normal.value, @Expose val opacity: Float = 1.0f)
