/*
 * Path vertex for serialization. Only point is required. Both curve handles default to "{0, 0}",
 * with hasCurveFrom and hasCurveTo false, and mode Straight, corner style Rounded and radius 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.CornerStyle
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.CurveMode
import com.google.gson.annotations.Expose

/**
 * Point is last and has no default, so callers name it, as in CurvePoint(point = "{0.5, 0}"), to
 * keep every other default.
 */
class CurvePoint(
    @Expose val _class: String = "curvePoint",
    @Expose val cornerRadius: Int = 0,
    @Expose val cornerStyle: Int = CornerStyle.Rounded.value,
    @Expose val curveFrom: String = "{0, 0}",
    @Expose val curveMode: Int = CurveMode.Straight.value,
    @Expose val curveTo: String = "{0, 0}",
    @Expose val hasCurveFrom: Boolean = false,
    @Expose val hasCurveTo: Boolean = false,
    @Expose val point: String
) {

}
