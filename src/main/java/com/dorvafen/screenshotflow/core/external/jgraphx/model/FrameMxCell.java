package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import android.graphics.Rect;

/** FrameMxCell
 * Define an image (as encoded base64 within the style) on the diagram
 */
public class FrameMxCell extends VertexMxCell {
    /**
     * The style is built once here; rect sets the vertex bounds through VertexMxCell.
     */
    public FrameMxCell(String id, String parent, Rect rect, String imageBase64Encoded) {
        super(id, parent, rect);

        // The image payload is appended after this PNG data prefix.
        String style = "shape=image;verticalLabelPosition=bottom;labelBackgroundColor=#ffffff;verticalAlign=top;aspect=fixed;imageAspect=0;imageBorder=none;strokeWidth=0;image=data:image/png,";
        this.style = style + imageBase64Encoded;
    }
}
