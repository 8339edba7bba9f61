/*
 * Wraps an image map keyed by String; the map itself may be null.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.google.gson.annotations.Expose

class ImageCollection constructor(
        @Expose val _class: String = "imageCollection",
        @Expose val images: Map<String, Any>?
)
