/*
 * Describes text styling whose font, size, color and vertical alignment are packed into an
 * EncodedAttributes object.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.TextVerticalAlignment
import com.google.gson.annotations.Expose

/**
 * color, fontName and fontSize are plain constructor parameters, not stored fields; they only feed
 * the default encodedAttributes together with verticalAlignment, so passing encodedAttributes
 * explicitly leaves them unused.
 */
class TextStyle(
    color: Color,
    fontName: String,
    fontSize: Int,
    @Expose val _class: String = "textStyle",
    @Expose val verticalAlignment: Int = TextVerticalAlignment.Middle.value,
    @Expose val encodedAttributes: EncodedAttributes = EncodedAttributes(color, fontName, fontSize, verticalAlignment)
)
