/*
 * Models a rectangle shape that reuses AbstractShapeLayer for its title, frame and lock state.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Rect
import com.google.gson.annotations.Expose

/**
 * Only isLocked is forwarded by name; the parent's other defaults still apply, and _class is
 * overridden with "rectangle".
 */
class RectangleLayer @JvmOverloads constructor(
    shapeTitle: String,
    frame: Rect,
    isLocked: Boolean = false,
    @Expose override val _class: String = "rectangle",
    @Expose val fixedRadius: Int = 0,
    @Expose val hasConvertedToNewRoundCorners: Boolean = true,
    @Expose val needsConvertionToNewRoundCorners: Boolean = false
) : AbstractShapeLayer(shapeTitle, frame, isLocked = isLocked)
