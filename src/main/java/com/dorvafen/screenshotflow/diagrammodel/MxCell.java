/*
 * Base cell of the mxGraph XML, written through Simple XML annotations. Only id is required;
 * subclasses fill in parent, the edge or vertex flag, style and geometry, and optional fields left
 * null are not written.
 */
package com.dorvafen.screenshotflow.diagrammodel;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class MxCell {
    @Attribute
    String id = "";

    @Attribute(required = false)
    protected String parent = null;
    @Attribute(required = false)
    protected String edge = null;
    @Attribute(required = false)
    protected String vertex = null;
    @Attribute(required = false)
    protected String style = null;
    @Element(required = false)
    protected MxGeometry mxGeometry = null;

    public MxCell(String id) {
        this.id = id;
    }

    public MxCell(String id, String parentId) {
        this(id);
        this.parent = parentId;
    }
}
