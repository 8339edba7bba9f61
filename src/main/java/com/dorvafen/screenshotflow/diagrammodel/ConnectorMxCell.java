/*
 * Builds an mxGraph edge cell that links two cells by their ids and is drawn as an orthogonal
 * arrow. The constructor marks the geometry relative, and bend points are added to that geometry.
 * setSource replaces the whole style, so call it after any other change to the style.
 */
package com.dorvafen.screenshotflow.diagrammodel;

import android.graphics.Point;

import org.simpleframework.xml.Attribute;

public class ConnectorMxCell extends EdgeMxCell {
    @Attribute
    private String source = "";

    @Attribute
    private String target = "";

    public ConnectorMxCell(String id, String parent) {
        super(id, parent);
        mxGeometry.setRelative(true);
    }

    public void addConnectorPoint(Point point) {
        mxGeometry.addMxPoint(point);
    }

    /**
     * exitXPercent, exitYPercent and strokeColor go into the style exactly as given; e.g.
     * strokeWidth 3 becomes "strokeWidth=3".
     */
    public void setSource(String sourceUuid, String exitXPercent, String exitYPercent, String strokeColor, int strokeWidth) {
        // Note: entryX is fixed to 0.
        String edgeWidthStr = Integer.toString(strokeWidth);
        style = "edgeStyle=orthogonalEdgeStyle;html=1;exitX=" + exitXPercent + ";exitY=" + exitYPercent +
                ";entryX=0;entryY=0.5;jettySize=auto;orthogonalLoop=1;strokeWidth=" + edgeWidthStr +
                ";endArrow=block;endFill=1;strokeColor=" + strokeColor +
                ";endSize=10;shadow=1;startArrow=oval;startFill=1;startSize=24;rounded=0;fontColor=#000000;fontFamily=Tahoma;comic=0;fillColor=#ff0000;labelBackgroundColor=#ffffff;exitPerimeter=0;editable=1;backgroundOutline=0;bendable=1;loopStyle=1;";

        this.source = sourceUuid;
    }

    public void setTarget(String targetUuid) {
        this.target = targetUuid;
    }
}
