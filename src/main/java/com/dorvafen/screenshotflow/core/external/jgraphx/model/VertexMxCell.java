package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import android.graphics.Rect;

/** VertexMxCell
 * Define a vertex placed at the bounds of the given rectangle
 */
class VertexMxCell extends MxCell {
    /**
     * Uses the rectangle's top-left corner and size; for example Rect(10, 20, 70, 60) gives x=10,
     * y=20, width=60, height=40.
     */
    public VertexMxCell(String id, String parent, Rect rect) {
        super(id, parent);
        this.vertex = "1";
        this.mxGeometry = new MxGeometry();
        this.mxGeometry.x = Integer.toString(rect.left);
        this.mxGeometry.y = Integer.toString(rect.top);
        this.mxGeometry.width =  Integer.toString(rect.width());
        this.mxGeometry.height =  Integer.toString(rect.height());
    }
}
