package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

/**
 * The attributes of a fontDescriptor: font name and point size.
 */
class FontAttributes(@Expose val name: String, @Expose val size: Int)
