/*
 * Border style in which each enum is stored as its Int value field, so the serialized form holds
 * numbers rather than enum names.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.BorderPosition
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.FillType
import com.google.gson.annotations.Expose

/**
 * Only color must be supplied. Each call that omits them builds its own GraphicsContextSettings
 * and Gradient, so borders never share those default instances.
 */
class Border(
    @Expose val _class: String = "border",
    @Expose val isEnabled: Boolean = true,
    @Expose val color: Color,
    @Expose val fillType: Int = FillType.Color.value,
    @Expose val position: Int = BorderPosition.Center.value,
    @Expose val thickness: Int = 1,
    @Expose val contextSettings: GraphicsContextSettings = GraphicsContextSettings(),
    @Expose val gradient: Gradient = Gradient()
)
