package com.dorvafen.screenshotflow.core.external.sketch.model.enums

/** Sketch's lineSpacingBehaviour; UnKnown is written as 0 (Sketch's "None"). */
enum class LineSpacingBehaviour(val value: Int) {
    /**
     * Sole constant; value equals the ordinal here, but write value.
     */
    UnKnown(0)
}
