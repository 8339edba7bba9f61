/*
 * Converts an android Point into string x and y attributes, so (10, 20) becomes x='10' y='20'.
 */
package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import android.graphics.Point;

import org.simpleframework.xml.Attribute;

class MxPoint {
    @Attribute
    public String x;
    @Attribute
    public String y;

    public MxPoint(Point offset) {
        x = Integer.toString(offset.x);
        y = Integer.toString(offset.y);
    }
}
