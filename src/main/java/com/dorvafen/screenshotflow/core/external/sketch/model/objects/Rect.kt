/*
 * Holds an integer frame whose size and position all default to zero, with constrainProportions
 * switched on by default.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.google.gson.annotations.Expose

class Rect(@Expose val _class: String = "rect", @Expose val constrainProportions: Boolean = true, @Expose val height: Int = 0, @Expose val width: Int = 0, @Expose val x: Int = 0, @Expose val y: Int = 0)
