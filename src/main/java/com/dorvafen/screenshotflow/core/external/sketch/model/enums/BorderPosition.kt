/*
 * Sketch border position enum with a single constant, Center, value 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class BorderPosition(val value: Int) {
    Center(0)
}
