/*
 * Blur settings with a default for every property, so Blur() gives a disabled Gaussian blur of
 * radius 10 at the string point "{0.5, 0.5}". The type is stored as the enum's Int value.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.BlurType
import com.google.gson.annotations.Expose

class Blur(
    @Expose val _class: String = "blur",
    @Expose val isEnabled: Boolean = false,
    @Expose val center: String = "{0.5, 0.5}",
    @Expose val motionAngle: Int = 0,
    @Expose val radius: Int = 10,
    @Expose val saturation: Int = 1,
    @Expose val type: Int = BlurType.Gaussian.value
)
