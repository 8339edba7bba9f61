/*
 * Describes one page of the layer document as a value object whose fields are marked with Gson's
 * @Expose. Every argument has a default, so a bare constructor call gives a visible, unlocked page
 * named "Page 1" with an empty child list and fresh ruler data. @JvmOverloads lets Java callers
 * use the same defaults. Child layers are added to the mutable layers list after construction.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.BooleanOperation
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.ResizeType
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Rect
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Style
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.google.gson.annotations.Expose

/**
 * Each instance draws a new do_objectID from DoObjectId.generateNew() unless one is passed in, so
 * two default pages get different ids. The three nullable fields start non-null, and Gson leaves
 * out fields passed as null under its default null handling.
 */
class PageLayer @JvmOverloads constructor(
        @Expose val _class: String = "page",
        @Expose
        val do_objectID: String = DoObjectId.generateNew(),
        @Expose val booleanOperation: Int = BooleanOperation.None.value,
        @Expose val isFixedToViewport: Boolean = false,
        @Expose val isFlippedHorizontal: Boolean = false,
        @Expose val isFlippedVertical: Boolean = false,
        @Expose val isLocked: Boolean = false,
        @Expose val isTemplate: Boolean = false,
        @Expose val isVisible: Boolean = true,
        @Expose
        val layerListExpandedType: Int = LayerListExpanded.Collapsed.value,
        @Expose
        val name: String = "Page 1",
        @Expose val nameIsFixed: Boolean = false,
        @Expose val resizingConstraint: Int = 63,
        @Expose
        val resizingType: Int = ResizeType.Stretch.value,
        @Expose val rotation: Int = 0,
        @Expose
        val shouldBreakMaskChain: Boolean = false,
        @Expose val exportOptions: ExportOptions = ExportOptions(),
        @Expose val frame: Rect = Rect(),
        @Expose val clippingMaskMode: Int? = 0,
        @Expose val hasClippingMask: Boolean? = false,
        @Expose val style: Style? = Style(),
        @Expose val hasClickThrough: Boolean = true,
        @Expose val groupLayout: GroupLayout = GroupLayout(),
        @Expose val layers: MutableList<AbstractLayer> = ArrayList(),
        @Expose val horizontalRulerData: RulerData = RulerData(),
        @Expose val verticalRulerData: RulerData = RulerData()
)
