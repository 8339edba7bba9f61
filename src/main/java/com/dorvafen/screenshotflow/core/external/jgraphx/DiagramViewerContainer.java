package com.dorvafen.screenshotflow.core.external.jgraphx;

/** DiagramViewerContainer
 * Viewer settings and XML of a diagram to be shown in an embedded viewer.
 */
public class DiagramViewerContainer {
    /**
     * Default viewer settings, kept as boxed types so a field can be left null, as toolbar and
     * maxHeight are.
     */
    String highlight = "#ff0000";
    Boolean nav = false;
    Boolean resize = true;
    String toolbar = null;
    Boolean  toolbarNohide = false;
    Boolean autoFit = true;
    Boolean lightbox = false;
    Boolean editable = false;
    Boolean allowZoomIn = true;
    Boolean allowZoomOut = true;
    Float zoom = 1.0f;
    Integer maxHeight = null;
    String xml = "";

    public DiagramViewerContainer() {
    }

    /**
     * Replaces any earlier XML; the fragment is placed between an mxfile and a diagram element.
     */
    public void setXmlString(String xmlString) {
        String fileElement  =
                "<mxfile><diagram>";
        String fileEndElement =
                "</diagram></mxfile>";

        xml = fileElement + xmlString + fileEndElement;
    }

    public void setZoom(Float zoom) {
        this.zoom = zoom;
    }
}
