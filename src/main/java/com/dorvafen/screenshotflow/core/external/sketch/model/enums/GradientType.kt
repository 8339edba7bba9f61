/*
 * Sketch gradient type enum with one constant, Linear, value 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class GradientType(val value: Int) {
    Linear(0)
}
