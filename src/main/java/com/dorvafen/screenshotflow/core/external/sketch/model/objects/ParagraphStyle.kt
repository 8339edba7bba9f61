/*
 * Holds a paragraph's horizontal alignment as the integer value of a TextHorizontalAlignment
 * entry, which is Left unless given.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.TextHorizontalAlignment
import com.google.gson.annotations.Expose

class ParagraphStyle(@Expose val _class: String = "paragraphStyle", @Expose val alignment: Int = TextHorizontalAlignment.Left.value)
