/*
 * Sketch points radius enum; its one constant, Rounded, has value 1.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.enums

enum class PointsRadiusBehaviour(val value: Int) {
    Rounded(1)
}
