/*
 * Sketch winding rule enum; EvenOdd, the only constant, has value 1.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class WindingRule(val value: Int) {
    EvenOdd(1)
}
