/*
 * Describes a shadow with integer blur, offset and spread plus its own color and context settings.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

/**
 * The default contextSettings swaps GraphicsContextSettings' Normal blend mode for Darken and
 * keeps opacity 1.0; the defaults give a blur of 4 and a one-unit offset on both axes.
 */
class Shadow(@Expose val _class: String = "shadow", @Expose val blurRadius: Int = 4, @Expose val color: Color = Color(0.5, 0.0, 0.0, 0.0), @Expose val contextSettings: GraphicsContextSettings = GraphicsContextSettings(blendMode = BlendMode.Darken.value, opacity = 1.0f), @Expose val isEnabled: Boolean = true, @Expose val offsetX: Int = 1, @Expose val offsetY: Int = 1, @Expose val spread: Int = 0)
