/*
 * Sketch line join enum whose single constant, Miter, has value 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class LineJoinStyle(val value: Int) {
    Miter(0)
}
