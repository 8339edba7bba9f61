/*
 * Sketch resize type enum with one constant, Stretch, value 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class ResizeType(val value: Int) {
    Stretch(0)
}
