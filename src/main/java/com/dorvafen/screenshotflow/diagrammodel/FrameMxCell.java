package com.dorvafen.screenshotflow.diagrammodel;

import android.graphics.Rect;

/**
 * NOTE: we need to inherit from MxCell as we also use MxCell lists as RootElement of the
 * <mxGraphModel>
 */
public class FrameMxCell extends VertexMxCell {
    /**
     * The image is embedded as a data URI; base64Png must be base64 PNG data with no line breaks
     * or semicolons, since those would break the style string.
     */
    public FrameMxCell(String id, String parent, Rect rect, String base64Png) {
        super(id, parent, rect);
        style = "shape=image;verticalLabelPosition=bottom;labelBackgroundColor=#ffffff;verticalAlign=top;aspect=fixed;imageAspect=0;imageBorder=none;strokeWidth=0;image=data:image/png," +
                base64Png;
    }
}
