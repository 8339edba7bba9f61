/*
 * Serialized point list of an edge geometry: an element with as="points" holding mxPoint children
 * inline, in insertion order.
 */
package com.dorvafen.screenshotflow.diagrammodel;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class MxArray {
    @Attribute
    private String as = "points";

    @ElementList(entry = "mxPoint", inline = true)
    private ArrayList<MxPoint> mxPoint = new ArrayList<MxPoint>();

    public void addMxPoint(MxPoint point) {
        mxPoint.add(point);
    }
}
