/*
 * Sketch fill type enum; Color is the only constant, value 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class FillType(val value: Int) {
    Color(0)
}
