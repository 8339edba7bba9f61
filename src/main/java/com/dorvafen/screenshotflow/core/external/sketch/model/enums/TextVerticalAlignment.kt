/*
 * Sketch vertical text alignment: Top has value 0, Middle value 1.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class TextVerticalAlignment(val value: Int) {
    Top(0),
    Middle(1)
}
