/*
 * Defines the shared base for layers, holding every common property with a default value.
 * Subclasses supply only frame, name, style and the class tag. Enum-like settings such as boolean
 * operation, resize type and list expansion are stored as their Int values.
 */
package com.dorvafen.screenshotflow.core.external.sketch.model.layers

import com.dorvafen.screenshotflow.core.external.sketch.model.enums.BooleanOperation
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.ResizeType
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Rect
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Style
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.ResizingConstraint
import com.google.gson.annotations.Expose

/**
 * Default arguments are evaluated on each construction, so every layer gets its own generated
 * do_objectID and its own ExportOptions unless the caller passes one in. frame, name and style
 * have no default and must always be given.
 */
abstract class AbstractLayer(
		@Expose val do_objectID: String = DoObjectId.generateNew(),
		@Expose val booleanOperation: Int = BooleanOperation.None.value,
		@Expose val exportOptions: ExportOptions = ExportOptions(),
		@Expose val frame: Rect,
		@Expose val hasClippingMask: Boolean? = false,
		@Expose val clippingMaskMode: Int? = 0,
		@Expose val isFixedToViewport: Boolean = false,
		@Expose val isFlippedHorizontal: Boolean = false,
		@Expose val isFlippedVertical: Boolean = false,
		@Expose val isLocked: Boolean? = false,
		@Expose val isTemplate: Boolean? = false,
		@Expose val isVisible: Boolean? = true,
		@Expose val layerListExpandedType: Int = LayerListExpanded.Collapsed.value,
		@Expose val name: String,
		@Expose val nameIsFixed: Boolean = false,
		@Expose val resizingConstraint: Int = ResizingConstraint(63).value,
		@Expose val resizingType: Int = ResizeType.Stretch.value,
		@Expose val rotation: Int = 0,
		@Expose val shouldBreakMaskChain: Boolean = false,
		@Expose val style: Style

) {
	/**
	 * Kept abstract so that each concrete layer type fixes its own class tag, which also makes
	 * AbstractLayer itself impossible to instantiate.
	 */
	abstract val _class: String
}
