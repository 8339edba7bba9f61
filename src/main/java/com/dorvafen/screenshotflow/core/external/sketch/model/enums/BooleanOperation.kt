/*
 * Sketch boolean operation enum; None, its only constant, has value -1.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class BooleanOperation(val value: Int) {
    None(-1)
}
