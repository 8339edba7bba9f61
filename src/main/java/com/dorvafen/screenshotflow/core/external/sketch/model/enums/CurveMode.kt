/*
 * Sketch curve mode enum; its single constant, Straight, carries value 1.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class CurveMode(val value: Int) {
    Straight(1)
}
