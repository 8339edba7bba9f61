/*
 * Pairs a name with a Gradient as a reusable asset; each instance built without a do_objectID gets
 * its own DoObjectId.generateNew() call.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Gradient
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.google.gson.annotations.Expose

class GradientAsset constructor(
        @Expose val _class: String = "MSImmutableGradientAsset",
        @Expose val do_objectID: String = DoObjectId.generateNew(),
        @Expose val name: String,
        @Expose val gradient: Gradient
)
