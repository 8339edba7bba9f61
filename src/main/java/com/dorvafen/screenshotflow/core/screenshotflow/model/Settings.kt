/*
 * Holds layout options for drawing a diagram: a frame toggle, screens per row, gaps, arrow colour
 * and width, and a screenshot resolution. Diagram keeps one instance, and equality and hashing
 * cover all seven fields.
 */
package com.dorvafen.screenshotflow.core.screenshotflow.model

import com.google.gson.annotations.Expose

class Settings(
    @Expose
    var showFrame: Boolean,
    @Expose
    var maxScreensInRow: Int,
    @Expose
    var horizontalGap: Int,
    @Expose
    var verticalGap: Int,
    @Expose
    var arrowColor: String,
    @Expose
    var arrowWidth: Int,
    @Expose
    var screenshotRes: Int,
) {
    /**
     * Frame on, and every numeric field defaults to 8 except the resolution, which defaults to
     * 540.
     */
    constructor() : this(
        true,
        8,
        8,
        8,
        "#EAEAEA",
        8,
        540
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val settings = other as Settings
        if (showFrame != settings.showFrame) return false
        if (maxScreensInRow != settings.maxScreensInRow) return false
        if (horizontalGap != settings.horizontalGap) return false
        if (verticalGap != settings.verticalGap) return false
        if (arrowColor != settings.arrowColor) return false
        if (arrowWidth != settings.arrowWidth) return false

        return screenshotRes == settings.screenshotRes
    }

    /**
     * The Int fields are added directly instead of through hashCode, which gives the same value
     * because an Int hashes to itself.
     */
    override fun hashCode(): Int {
        var result = showFrame.hashCode()
        result = 31 * result + maxScreensInRow
        result = 31 * result + horizontalGap
        result = 31 * result + verticalGap
        result = 31 * result + arrowColor.hashCode()
        result = 31 * result + arrowWidth
        result = 31 * result + screenshotRes
        return result
    }
}
