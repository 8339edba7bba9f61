/*
 * Sketch blur type enum; its only constant, Gaussian, has value 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class BlurType(val value: Int) {
    Gaussian(0)
}
