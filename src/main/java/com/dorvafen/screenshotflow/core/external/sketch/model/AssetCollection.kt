/*
 * Holds the document's shared asset lists as one serializable value tagged "assetCollection". Each
 * list parameter defaults to a new empty list for every construction, so two instances share list
 * storage only when a caller passes them the same list.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model

import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Gradient
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.google.gson.annotations.Expose

class AssetCollection constructor(
        @Expose val _class: String = "assetCollection",
        @Expose val do_objectID: String = DoObjectId.generateNew(),
        @Expose val images: List<FileRefOrDataRef> = mutableListOf(),
        @Expose val colorAssets: List<ColorAsset> = mutableListOf(),
        @Expose val exportPresets: List<Any> = mutableListOf(),
        @Expose val gradientAssets: List<GradientAsset> = mutableListOf(),
        @Expose val colors: List<Color> = mutableListOf(),
        @Expose val gradients: List<Gradient> = mutableListOf()
)
