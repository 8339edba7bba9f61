package com.dorvafen.screenshotflow.diagrammodel;

import android.graphics.Rect;

/**
 * NOTE: we need to inherit from MxCell as we also use MxCell lists as RootElement of the
 * <mxGraphModel>
 */
class VertexMxCell extends MxCell {
    /**
     * vertex="1" marks the cell as a vertex; position and size are taken from rect, e.g.
     * (10,20,110,70) gives x=10, y=20, width=100, height=50.
     */
    public VertexMxCell(String id, String parent, Rect rect) {
        super(id, parent);
        vertex = "1";
        mxGeometry = new MxGeometry();
        mxGeometry.x = Integer.toString(rect.left);
        mxGeometry.y = Integer.toString(rect.top);
        mxGeometry.width = Integer.toString(rect.width());
        mxGeometry.height = Integer.toString(rect.height());
    }
}
