/*
 * Describes one image in a diagram: its id, file name, how it was obtained and an optional touch
 * position. Identity is the id alone, so equals and hashCode ignore every other field.
 */
package com.dorvafen.screenshotflow.core.screenshotflow.model

import com.google.gson.annotations.Expose

open class Screenshot {
    @Expose
    var id: String
    @Expose
    var fileName: String
    @Expose
    var source: Int
    /**
     * Null when no touch position is known; both constructors that take coordinates accept null.
     */
    @Expose
    var relTouchX: Float? = null
    @Expose
    var relTouchY: Float? = null

    constructor() {
        fileName = ""
        id = ""
        source = SOURCE_SCREENSHOT_CAPTURE
    }

    constructor(id: String, fileName: String, relTouchX: Float?, relTouchY: Float?) {
        this.fileName = fileName
        this.id = id
        source = SOURCE_SCREENSHOT_CAPTURE
        this.relTouchX = relTouchX
        this.relTouchY = relTouchY
    }

    constructor(id: String, fileName: String, source: Int, relTouchX: Float?, relTouchY: Float?) {
        this.fileName = fileName
        this.id = id
        this.source = source
        this.relTouchX = relTouchX
        this.relTouchY = relTouchY

    }

    /**
     * Equality and hashCode are by id alone.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Screenshot) return false
        return other.id == this.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Values for source; the constructors without a source argument use SOURCE_SCREENSHOT_CAPTURE.
     */
    companion object {
        const val SOURCE_SCREENSHOT_CAPTURE = 0
        const val SOURCE_IMG_PICKER = 1
    }
}
