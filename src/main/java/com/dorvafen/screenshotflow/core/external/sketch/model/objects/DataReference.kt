/*
 * Reference to binary data, tagged MSJSONOriginalDataReference with RefClass defaulting to
 * MSImageData; _ref, data and sha1 are required.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

class DataReference(
    @Expose val _class: String = "MSJSONOriginalDataReference",
    @Expose val _ref_class: RefClass = RefClass.MSImageData,
    @Expose val _ref: String,
    @Expose val data: Data,
   @Expose val sha1: Sha1
) {
}
