/*
 * Sketch marker type enum; Line is the only constant, value 2.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class MarkerType(val value: Int) {
    Line(2)
}
