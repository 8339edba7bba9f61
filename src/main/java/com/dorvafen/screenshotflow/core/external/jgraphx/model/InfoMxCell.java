/*
 * Builds a text vertex labelled with value. Its style is a semicolon-separated string built from
 * vertical alignment, font size, left and top spacing, line and font colors, and stroke width. The
 * short constructor fills all of these with fixed defaults.
 */
package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import android.graphics.Rect;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** InfoMxCell
 * Define a text cell on the diagram
 */
@Root
public class InfoMxCell extends VertexMxCell {
    @Attribute
    public String value;

    public InfoMxCell(String id, String parent, Rect rect, String value) {
        // Defaults are stroke 2, left spacing 48, top spacing 24, font size 42, middle vertical
        // alignment, a grey line and dark grey text.
        this(id, parent, rect, value, 2, 48, 24, 42, "middle", "#CCCCCC", "#4D4D4D");
    }

    public InfoMxCell(String id, String parent, Rect rect, String value,
                      int strokeWidth, int spaceLeftPx, int spaceTopPx, int textSizePt,
                      String vertPosition, String lineColor, String fontColor) {
        super(id, parent, rect);
        this.value = value;

        StringBuilder sb = new StringBuilder();
        sb.append("text;html=1;");
        sb.append("verticalAlign=");
        sb.append(vertPosition);
        sb.append(";");
        sb.append("fontSize=");
        sb.append(textSizePt);
        sb.append(";");
        sb.append("align=left;");
        sb.append("spacingLeft=");
        sb.append(spaceLeftPx);
        sb.append(";");
        sb.append("spacingTop=");
        sb.append(Integer.toString(spaceTopPx));
        sb.append(";");
        sb.append("strokeColor=");
        sb.append(lineColor).append(";fontColor=").append(fontColor)
                .append(";fontFamily=Roboto;fontStyle=0;strokeWidth=");
        sb.append(Integer.toString(strokeWidth));

        // The string ends with strokeWidth=N and no trailing semicolon, so anything appended later
        // needs a leading separator.
        this.style = sb.toString();
    }
}
