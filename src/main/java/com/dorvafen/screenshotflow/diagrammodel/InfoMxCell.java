package com.dorvafen.screenshotflow.diagrammodel;

import android.graphics.Rect;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * InfoMxCell is a kind of MxCell which shows an info text.
 *
 * NOTE: we need to inherit from MxCell as we also use MxCell lists as RootElement of the
 * <mxGraphModel>
 */
@Root
class InfoMxCell extends VertexMxCell {
    /**
     * Infotext with default border, paddings, alignment and colors.
     */
    public InfoMxCell(String id, String parent, Rect rect, String infoText) {
        // Defaults: border 2, left spacing 48, top spacing 24, font size 42, vertically centred,
        // grey border and dark grey text.
        this(id, parent, rect, infoText, 2, 48, 24, 42, "middle", "#CCCCCC", "#4D4D4D");
    }

    /**
     * Infotext with configurable border color, thickness, paddings, alignments and text color.
     */
    public InfoMxCell(String id, String parent, Rect rect, String infoText, int strokeWidth, int spacingLeft, int spacingTop, int fontSize, String verticalAlign, String strokeColor, String fontColor) {
        super(id, parent, rect);

        value = infoText;
        style = "text;html=1;verticalAlign=" + verticalAlign + ";fontSize=" + fontSize + ";align=left;" +
            "spacingLeft=" + spacingLeft + ";spacingTop=" + Integer.toString(spacingTop) + ";" +
            "strokeColor=" + strokeColor + ";fontColor=" + fontColor + ";fontFamily=Roboto;fontStyle=0;" +
            "strokeWidth=" + Integer.toString(strokeWidth);
    }

    // The text content of the cell.
    @Attribute
    String value;
}
