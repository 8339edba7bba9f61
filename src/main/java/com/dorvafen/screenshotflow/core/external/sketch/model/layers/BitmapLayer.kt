/*
 * Describes an image layer whose image reference points into the images folder. Apart from frame,
 * title and style, it keeps the AbstractLayer defaults.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.dorvafen.screenshotflow.core.external.sketch.model.FileRef
import com.dorvafen.screenshotflow.core.external.sketch.model.FileRefClass
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Rect
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Style
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.PointListString
import com.google.gson.annotations.Expose

class BitmapLayer @JvmOverloads constructor(
        bmFileName: String,
        bmTitle: String,
        frame: Rect = Rect(),
        style: Style = Style(),
        @Expose override val _class: String = "bitmap",
        @Expose val clippingMask: String = PointListString("{{0, 0}, {1, 1}}").value,
        @Expose val fillReplacesImage: Boolean = false,
        @Expose val image: FileRef = FileRef(
                FileRefClass.MSImageData,
                // path of the bitmap inside the images folder
                "$IMAGES_FOLDER/$bmFileName"
        ),
        @Expose val intendedDPI: Int = 72
) : AbstractLayer(
    frame = frame,
    name = bmTitle,
    style = style
) {
    companion object {
        const val IMAGES_FOLDER = "images"
    }
}
