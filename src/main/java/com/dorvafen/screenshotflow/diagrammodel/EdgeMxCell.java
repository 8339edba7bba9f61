package com.dorvafen.screenshotflow.diagrammodel;

/**
 * Edge cell of the diagram.
 * Baseclass of ConnectorMxCell.
 *
 * NOTE: we need to inherit from MxCell as we also use MxCell lists as RootElement of the
 * <mxGraphModel>
 */
class EdgeMxCell extends MxCell {
    /**
     * edge="1" marks the cell as an edge; the geometry has no position or size, only optional
     * points.
     */
    public EdgeMxCell(String id, String parent) {
        super(id, parent);
        edge = "1";
        mxGeometry = new MxGeometry();
    }
}
