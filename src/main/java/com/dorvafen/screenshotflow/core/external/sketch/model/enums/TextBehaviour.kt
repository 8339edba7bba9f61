/*
 * Sketch text behaviour enum; FixedWidthAndHeight, its only constant, has value 2.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class TextBehaviour(val value: Int) {
    FixedWidthAndHeight(2)
}
