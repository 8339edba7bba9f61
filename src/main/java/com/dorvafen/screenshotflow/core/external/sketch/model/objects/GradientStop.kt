/*
 * Holds one gradient stop: a required color and a position that defaults to
 * UnitInterval(0.0f).value.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.utils.UnitInterval
import com.google.gson.annotations.Expose

class GradientStop(@Expose val _class: String = "gradientStop", @Expose val color: Color, @Expose val position: Float = UnitInterval(0.0f).value)
