/*
 * Stroke options that default to enabled, with no dash pattern, Butt caps and Miter joins, each
 * stored as the enum's Int value.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.LineCapStyle
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.LineJoinStyle
import com.google.gson.annotations.Expose

/**
 * The dashPattern default is a MutableList, but the property is typed as a read-only List, so it
 * offers no add methods for dash lengths.
 */
class BorderOptions(
    @Expose val _class: String = "borderOptions",
    @Expose val isEnabled: Boolean = true,
    @Expose val dashPattern: List<Double> = mutableListOf(),
    @Expose val lineCapStyle: Int = LineCapStyle.Butt.value,
    @Expose val lineJoinStyle: Int = LineJoinStyle.Miter.value
)
