package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import android.graphics.Point;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/** MxGeometry
 * Describe an object or set of points in the diagram.  Either x, y, width, height are standalone
 * or mxArray contains many coordinates, for example,
 * <mxGeometry x='180' y='630' width='60' height='40' as='geometry'/>
 * as a standalone or <mxGeometry relative='1' as='geometry'> with <mxPoint> cascades as is found
 * in EdgeMxCell and subclasses
 */
public class MxGeometry {
    /**
     * Set only for vertices; an edge leaves x, y, width and height null and uses points instead.
     */
    @Attribute(required = false)
    public String x = null;

    @Attribute(required = false)
    public String y = null;

    @Attribute(required = false)
    public String width = null;

    @Attribute(required = false)
    public String height = null;

    @Attribute(required = false)
    public String relative = null;

    @Attribute
    public String as = "geometry";

    /**
     * Created eagerly, so a vertex geometry also carries an Array element, even when it is empty.
     */
    @Element(required=false, name="Array")
    public MxArray mxArray = new MxArray();

    /**
     * Recreates the array if it was set to null, so points can always be added.
     */
    public void addMxPoint(Point offset) {
        if (mxArray == null) {
            mxArray = new MxArray();
        }
        mxArray.addMxPoint(new MxPoint(offset));
    }
    /**
     * Stored as "1" or "0", the text form written to the relative attribute.
     */
    public void setRelative(boolean state) {
        relative = (state) ? "1" : "0";
    }
}
