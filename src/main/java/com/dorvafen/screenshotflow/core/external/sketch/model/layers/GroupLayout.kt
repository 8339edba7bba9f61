/*
 * Carries only a fixed group-layout class tag for Gson output.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.google.gson.annotations.Expose

class GroupLayout(
        @Expose val _class: String = "MSImmutableFreeformGroupLayout"
)
