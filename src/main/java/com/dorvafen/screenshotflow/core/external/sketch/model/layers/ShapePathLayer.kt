/*
 * Models a shape path layer by passing only a title and frame to AbstractShapeLayer, so the
 * parent's default lock state applies and _class becomes "shapePath".
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Rect
import com.google.gson.annotations.Expose

class ShapePathLayer @JvmOverloads constructor(
    shapeTitle: String,
    frame: Rect,
    @Expose override val _class: String = "shapePath"
) : AbstractShapeLayer(shapeTitle, frame)
