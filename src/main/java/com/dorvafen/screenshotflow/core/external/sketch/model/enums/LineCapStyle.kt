/*
 * Sketch line cap enum; Butt, its only constant, has value 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class LineCapStyle(val value: Int) {
    Butt(0)
}
