/*
 * Points to another JSON file by path, tagged with the kind of object it holds.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.google.gson.annotations.Expose

class FileRef constructor(
        @Expose val _ref_class: FileRefClass,
        @Expose val _ref: String,
        @Expose val _class: String = "MSJSONFileReference"
)
