/*
 * Bundles text style attributes for serialization. Only the font descriptor is required. Vertical
 * alignment defaults to the Middle enum's Int value, and a fresh ParagraphStyle is built on each
 * call. Color has no default and may be null.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.TextVerticalAlignment
import com.google.gson.annotations.Expose

class Attributes(
    @Expose val textStyleVerticalAlignmentKey: Int? = TextVerticalAlignment.Middle.value,

    @Expose val MSAttributedStringFontAttribute: FontDescriptor,
    @Expose val MSAttributedStringColorAttribute: Color?,
    @Expose val paragraphStyle: ParagraphStyle? = ParagraphStyle()
)
