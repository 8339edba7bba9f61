/*
 * Base serialized cell. Only id is required; parent, edge, vertex, style and geometry stay null
 * until subclasses set them, and null optional attributes are left out of the XML.
 */
package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/** MxCell
 * Primary data container for diagram objects like images, edges and vertexes
 */
public class MxCell {
    @Attribute
    public String id;

    @Attribute(required = false)
    public String parent = null;

    @Attribute(required = false)
    public String edge = null;

    @Attribute(required = false)
    public String vertex = null;

    @Attribute(required = false)
    public String style = null;

    @Element(required = false)
    public MxGeometry mxGeometry = null;

    public MxCell(String id) {
        this.id = id;
    }
    /**
     * Chains to the id-only constructor, then sets parent, for example id "1" under parent "0".
     */
    public MxCell(String id, String parent) {
        this(id);
        this.parent = parent;
    }
}
