/*
 * Describes a gradient as a Gson-annotated object whose fields carry the external format's keys,
 * with a two-stop linear gradient as the default.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.GradientType
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.PointString
import com.google.gson.annotations.Expose

/**
 * Each default call builds a fresh stops list, and from and to are stored as the string value
 * produced by PointString rather than as numbers.
 */
class Gradient(
    @Expose val _class: String = "gradient",
    @Expose val elipseLength: Float = 0.0f,
    @Expose val from: String = PointString("{0, 1}").value,
    @Expose val gradientType: Int = GradientType.Linear.value,
    @Expose val stops: List<GradientStop> = arrayListOf(
        GradientStop(color = Color(1.0, 1.0, 1.0, 1.0), position = 0.0f),
        GradientStop(color = Color(1.0, 0.0, 0.0, 0.0), position = 1.0f)
    ),
    @Expose val to: String = PointString("{1, 1}").value
)
