/*
 * Sketch layer list state enum; Collapsed, its only constant, has value 1.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

enum class LayerListExpanded(val value: Int) {
    Collapsed(1)
}
