/*
 * Wraps FontAttributes under a fixed fontDescriptor class tag for serialization.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

class FontDescriptor(
    @Expose val _class: String = "fontDescriptor",
    @Expose val attributes: FontAttributes
) {

}
