/*
 * Sketch blend mode enum: Normal carries value 0, Darken value 1.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

enum class BlendMode(val value: Int) {
    Normal(0),
    Darken(1)
}
