/*
 * Builds an edge cell that joins a source cell to a target cell by id. Bend points are added to
 * its relative geometry, and its draw style is assembled from an exit anchor, a line color and a
 * stroke width. Callers create the cell, then call setSource, setTarget and addConnectorPoint.
 * Only setSource sets the style, so without that call the style stays null.
 */
package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import android.graphics.Point;

import org.simpleframework.xml.Attribute;

/** ConnectorMxCell
 * Define an edge on the diagram linking two objects
 */
public class ConnectorMxCell extends EdgeMxCell {
    @Attribute
    public String source = "";

    @Attribute
    public String target = "";

    public ConnectorMxCell(String id, String parent) {
        super(id, parent);
        // The EdgeMxCell constructor has already created mxGeometry, so it can be marked relative
        // here, which serializes as relative='1'.
        mxGeometry.setRelative(true);
    }

    public void addConnectorPoint(Point offset) {
        mxGeometry.addMxPoint(offset);
    }

    public void setSource(String source, String sourceExitX, String sourceExitY,
                          String lineColor, int pixelWidth) {
        this.source = source;

        String edgeStyle = "edgeStyle=orthogonalEdgeStyle;";
        edgeStyle = edgeStyle.concat("html=1;");
        edgeStyle = edgeStyle.concat("exitX=");
        edgeStyle = edgeStyle.concat(String.valueOf(sourceExitX));
        edgeStyle = edgeStyle.concat(";exitY=");
        edgeStyle = edgeStyle.concat(String.valueOf(sourceExitY));
        // The entry anchor is always the target's left middle (0, 0.5), whatever the exit. For
        // example, exit "1", "0.5" gives exitX=1;exitY=0.5;entryX=0;entryY=0.5;.
        edgeStyle = edgeStyle.concat(";entryX=0;entryY=0.5;");

        edgeStyle = edgeStyle.concat("jettySize=auto;orthogonalLoop=1;strokeWidth=");
        edgeStyle = edgeStyle.concat(Integer.toString(pixelWidth));
        edgeStyle = edgeStyle.concat(";endArrow=block;endFill=1;strokeColor=");
        edgeStyle = edgeStyle.concat(String.valueOf(lineColor));
        edgeStyle = edgeStyle.concat(";endSize=10;shadow=1;");
        edgeStyle = edgeStyle.concat("startArrow=oval;startFill=1;startSize=24;rounded=0;");
        edgeStyle = edgeStyle.concat("fontColor=#000000;fontFamily=Tahoma;comic=0;fillColor=#ff0000;");
        edgeStyle = edgeStyle.concat("labelBackgroundColor=#ffffff;exitPerimeter=0;editable=1;");
        edgeStyle = edgeStyle.concat("backgroundOutline=0;bendable=1;loopStyle=1;");

        // This replaces the whole style string, so a second call discards the first call's exit,
        // color and width.
        style = edgeStyle;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
