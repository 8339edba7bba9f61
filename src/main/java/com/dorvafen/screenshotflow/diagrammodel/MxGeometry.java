/*
 * Geometry element of a cell, written with as="geometry". Vertex cells set x, y, width and height
 * as strings; edges add bend points as a nested points array and can flag the geometry as
 * relative.
 */
package com.dorvafen.screenshotflow.diagrammodel;

import android.graphics.Point;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class MxGeometry {
    @Attribute(required = false)
    protected String x = null;
    @Attribute(required = false)
    protected String y = null;
    @Attribute(required = false)
    protected String width = null;
    @Attribute(required = false)
    protected String height = null;

    @Attribute(required = false)
    private String relative = null;

    @Attribute
    private String as = "geometry";

    @Element(name = "Array", required = false)
    private MxArray mxArray = new MxArray();

    public void addMxPoint(Point point) {
        // Recreates the array if it was set to null, so points can always be added.
        if (mxArray == null)
            mxArray = new MxArray();
        mxArray.addMxPoint(new MxPoint(point));
    }

    public void setRelative(boolean value) {
        relative = value ? "1" : "0";
    }
}
