package com.dorvafen.screenshotflow.core.external.jgraphx.model;

/** EdgeMxCell
 * Define an edge on the diagram linking two objects
 */
class EdgeMxCell extends MxCell {
    /**
     * Marks the cell as an edge and gives it its own empty geometry, which subclasses then add
     * points to.
     */
    public EdgeMxCell(String id, String parent) {
        super(id, parent);
        this.edge = "1";
        mxGeometry = new MxGeometry();
    }
}
