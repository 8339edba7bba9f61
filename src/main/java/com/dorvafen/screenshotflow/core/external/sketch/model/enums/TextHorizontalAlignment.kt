/*
 * Sketch horizontal text alignment enum; only Left exists, value 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class TextHorizontalAlignment(val value: Int) {
    Left(0)
}
