/*
 * Color adjustment settings that default to disabled, with brightness and hue at 0 and contrast
 * and saturation at 1.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

class ColorControls(
    @Expose val _class: String = "colorControls",
    @Expose val isEnabled: Boolean = false,
    @Expose val brightness: Int = 0,
    @Expose val contrast: Int = 1,
    @Expose val hue: Int = 0,
    @Expose val saturation: Int = 1
)
