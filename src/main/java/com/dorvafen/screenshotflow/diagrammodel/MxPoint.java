/*
 * One mxPoint of an edge path; e.g. Point(10, -4) is stored as "10" and "-4".
 */
package com.dorvafen.screenshotflow.diagrammodel;

import android.graphics.Point;

import org.simpleframework.xml.Attribute;

class MxPoint {
    @Attribute
    private String x;

    @Attribute
    private String y;

    public MxPoint(Point point) {
        this.x = Integer.toString(point.x);
        this.y = Integer.toString(point.y);
    }
}
