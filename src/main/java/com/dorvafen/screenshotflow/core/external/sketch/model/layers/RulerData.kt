/*
 * Holds ruler settings: a base offset of 0 and a mutable guide list that starts empty by default.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.google.gson.annotations.Expose

class RulerData(
        @Expose val _class: String = "rulerData",
        @Expose val base: Int = 0,
        @Expose val guides: MutableList<Int> = ArrayList()
)
