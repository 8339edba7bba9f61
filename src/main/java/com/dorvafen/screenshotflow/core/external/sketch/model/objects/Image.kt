/*
 * References an image file; the four nullable fields have no defaults, so callers must pass each,
 * even as null.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

class Image(@Expose val _class: String = "MSJSONFileReference", @Expose val _ref_class: String?, @Expose val _ref: String?, @Expose val data: Data?, @Expose val sha1: Sha1?)
