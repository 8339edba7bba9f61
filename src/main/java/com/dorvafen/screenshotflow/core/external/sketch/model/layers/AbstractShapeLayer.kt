/*
 * Serves as the base for path-like layers that carry a list of curve points. It forwards only
 * title, frame, style and lock state to AbstractLayer and leaves the other base fields at their
 * defaults.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.PointsRadiusBehaviour
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.CurvePoint
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Rect
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Style
import com.google.gson.annotations.Expose

/**
 * isClosed is the only var here, so it can still change after construction. _class stays abstract,
 * so concrete subclasses must supply it.
 */
abstract class AbstractShapeLayer(
        shapeTitle: String,
        frame: Rect = Rect(),
        style: Style = Style(),
        @Expose val edited: Boolean = true,
        @Expose var isClosed: Boolean = false,
        @Expose val pointRadiusBehaviour: Int = PointsRadiusBehaviour.Rounded.value,
        @Expose val points: MutableList<CurvePoint> = mutableListOf(),
        isLocked: Boolean = false
) : AbstractLayer(name = shapeTitle, frame = frame, style = style, isLocked = isLocked)
