/*
 * Holds an edge's waypoints in order and serializes them as an Array element with as='points'.
 */
package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/** MxArray
 * List of points, serialized as an Array element
 */
public class MxArray {
    @Attribute
    public String as = "points";

    /**
     * inline=true writes each mxPoint directly under Array, with no extra wrapper element.
     */
    @ElementList(entry="mxPoint", inline=true)
    public ArrayList<MxPoint> mxPoint = new ArrayList<MxPoint>();

    public void addMxPoint(MxPoint pointRef) {
        mxPoint.add(pointRef);
    }
}
