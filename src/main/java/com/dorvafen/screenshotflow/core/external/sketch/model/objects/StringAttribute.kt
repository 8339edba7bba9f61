/*
 * Ties an Attributes set to a text range; length and attributes are required, while location
 * defaults to 0.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

class StringAttribute(@Expose val _class: String = "stringAttribute", @Expose val location: Int = 0, @Expose val length: Int, @Expose val attributes: Attributes)
