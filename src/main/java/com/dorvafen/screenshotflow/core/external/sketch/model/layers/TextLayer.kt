/*
 * Builds a text layer whose styled text is assembled from plain arguments. text, color, fontName
 * and fontSize are constructor-only parameters that only the default attributedString reads, so
 * they have no effect when an explicit attributedString is passed. title, frame and style go up to
 * AbstractLayer, where title becomes the layer name.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.LineSpacingBehaviour
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.TextBehaviour
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.TextHorizontalAlignment
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.AttributedString
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Attributes
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Color
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.FontAttributes
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.FontDescriptor
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.ParagraphStyle
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Rect
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.StringAttribute
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Style
import com.google.gson.annotations.Expose

/**
 * The default attributedString holds a single StringAttribute run that spans the whole string. For
 * the text "Hello" the run length is 5, with the given font, color and left alignment. The length
 * comes from Kotlin's String.length, which counts UTF-16 units, so a character outside the basic
 * plane counts as two.
 */
class TextLayer @JvmOverloads constructor(
    text: String,
    title: String,
    color: Color,
    fontName: String,
    fontSize: Int,
    frame: Rect,
    style: Style = Style(),
    @Expose override val _class: String = "text",
    @Expose val attributedString: AttributedString = AttributedString(
            string = text, attributes = arrayListOf(StringAttribute(
            length = text.length,
            attributes = Attributes(
                    MSAttributedStringFontAttribute = FontDescriptor(attributes = FontAttributes(fontName, fontSize)),
                    MSAttributedStringColorAttribute = color,
                    paragraphStyle = ParagraphStyle(alignment = TextHorizontalAlignment.Left.value)
            )))),
    @Expose val automaticallyDrawOnUnderlyingPath: Boolean = false,
    @Expose val dontSynchroniseWithSymbol: Boolean = false,
    @Expose val lineSpacingBehaviour: Int = LineSpacingBehaviour.UnKnown.value,
    @Expose val textBehaviour: Int = TextBehaviour.FixedWidthAndHeight.value,
    @Expose val glyphBounds: String = "{{0, 0}, {0, 0}}"
) : AbstractLayer(
    frame = frame,
    name = title,
    style = style
)
