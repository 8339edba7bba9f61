/*
 * Builds an image vertex for a screen capture, with a grey 2px border and the encoded image
 * appended to the style after the JPEG data prefix. The relative touch position is kept as
 * strings.
 */
package com.dorvafen.screenshotflow.core.external.jgraphx.model;

import android.graphics.Rect;

/** ScreenMxCell
 * Define an SF screen on the diagram
 */
public class ScreenMxCell extends VertexMxCell {
    public String relTouchXStr;
    public String relTouchYStr;

    public ScreenMxCell(String id, String parent, Rect rect, Float relTouchX, Float relTouchY,
                        String imageBase64Encoded) {
        super(id, parent, rect);

        String style = "shape=image;verticalLabelPosition=bottom;labelBackgroundColor=#ffffff;" +
                "verticalAlign=top;aspect=fixed;imageAspect=0;imageBorder=#CCCCCC;strokeWidth=2;image=data:image/jpeg,";
        this.style = style + imageBase64Encoded;

        // If relTouchX or relTouchY is null, unboxing it throws NullPointerException.
        this.relTouchXStr = Double.toString(relTouchX);
        this.relTouchYStr = Double.toString(relTouchY);
    }

}
