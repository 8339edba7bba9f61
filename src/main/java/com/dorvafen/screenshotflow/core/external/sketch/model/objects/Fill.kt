/*
 * Fill settings in which only the class tag has a default, so every other field must be passed,
 * though each may be null.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

class Fill(
    @Expose val _class: String = "fill",
    @Expose val isEnabled: Boolean?,
    @Expose val color: Color?,
    @Expose val fillType: Int?,
    @Expose val gradient: Gradient?,
    @Expose val noiseIndex: Int?,
    @Expose val noiseIntensity: Double?,
    @Expose val patternFillType: Int?,
    @Expose val patternTileScale: Double?
) {

}
