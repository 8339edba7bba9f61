/*
 * Builds text attributes from a plain color, font name and size. Only the three @Expose properties
 * are marked for serialization, and the plain constructor parameters feed their defaults.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.TextHorizontalAlignment
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.TextVerticalAlignment
import com.google.gson.annotations.Expose

/**
 * Defaults are evaluated per call, so EncodedAttributes(c, n, 14) yields a FontDescriptor named n
 * at size 14, left paragraph alignment and color c.
 */
class EncodedAttributes @JvmOverloads constructor(
    color: Color,
    fontName: String,
    fontSize: Int,
    verticalAlignment: Int = TextVerticalAlignment.Middle.value,
    @Expose val paragraphStyle: ParagraphStyle? = ParagraphStyle(
        alignment = TextHorizontalAlignment.Left.value
    ),
    @Expose val MSAttributedStringFontAttribute: FontDescriptor = FontDescriptor(attributes = FontAttributes(name = fontName, size = fontSize)),
    @Expose val MSAttributedStringColorAttribute: Color = color
)
