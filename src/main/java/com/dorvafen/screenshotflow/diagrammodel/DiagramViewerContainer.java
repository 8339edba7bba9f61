/*
 * Holds viewer options whose defaults are set in the constructor: navigation, lightbox and editing
 * off; resizing, auto-fit and both zoom directions on; zoom 1 and no height limit.
 */
package com.dorvafen.screenshotflow.diagrammodel;

/**
 * Used for specifying additional attributes for a diagram viewer.
 */
public class DiagramViewerContainer {
    Boolean nav, resize, toolbarNohide, autoFit, lightbox, editable, allowZoomIn, allowZoomOut;
    Integer maxHeight;
    String xml, toolbar;
    Float zoom;
    String highlight;

    public DiagramViewerContainer() {
        nav = false;
        resize = true;
        toolbar = null;
        toolbarNohide = false;
        autoFit = true;
        lightbox = false;
        editable = false;
        allowZoomIn = true;
        allowZoomOut = true;
        highlight = "#ff0000"; // color
        zoom = 1.f;
        maxHeight = null;
        xml = "";
    }

    public void setXmlString(String xmlBody) {
        // The body is not escaped; e.g. "<mxGraphModel/>" becomes
        // "<mxfile><diagram><mxGraphModel/></diagram></mxfile>".
        xml = "<mxfile><diagram>" + xmlBody + "</diagram></mxfile>";
    }

    public void setZoom(Float zoom) {
        this.zoom = zoom;
    }

}
