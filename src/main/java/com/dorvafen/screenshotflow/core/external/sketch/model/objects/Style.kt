/*
 * Gathers fills, borders, shadows, inner shadows, blur, color controls, context settings and an
 * optional text style into one Gson-annotated style object.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.objects

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.MarkerType
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.WindingRule
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.google.gson.annotations.Expose

/**
 * Each instance gets its own do_objectID from DoObjectId.generateNew() unless one is passed, plus
 * fresh empty lists; the var fields (marker types, decoration types, textStyle) can change after
 * construction, and the nullable ones (decoration types, blur, borders, contextSettings, fills,
 * textStyle) are left out of output when null under Gson's default setting.
 */
class Style(
    @Expose val _class: String = "style",
    @Expose val do_objectID: String = DoObjectId.generateNew(),
    @Expose var startMarkerType: Int = MarkerType.Line.value,
    @Expose var endMarkerType: Int = MarkerType.Line.value,
    @Expose var startDecorationType: Int? = MarkerType.Line.value,
    @Expose var endDecorationType: Int? = MarkerType.Line.value,
    @Expose val miterLimit: Int = 10,
    @Expose val windingRule: Int = WindingRule.EvenOdd.value,
    @Expose val blur: Blur? = Blur(),
    @Expose val borderOptions: BorderOptions = BorderOptions(),
    @Expose val borders: List<Border>? = arrayListOf(),
    @Expose val colorControls: ColorControls = ColorControls(),
    @Expose val contextSettings: GraphicsContextSettings? = GraphicsContextSettings(),
    @Expose val fills: List<Fill>? = arrayListOf(),
    @Expose val innerShadows: List<InnerShadow> = arrayListOf(),
    @Expose val shadows: List<Shadow> = arrayListOf(),
    @Expose var textStyle: TextStyle? = null
)
