/*
 * Sketch corner style enum; Rounded, the only constant, carries value 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class CornerStyle(val value: Int) {
    Rounded(0)
}
