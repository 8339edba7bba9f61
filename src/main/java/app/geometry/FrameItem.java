/*
 * Places the footer credit line below everything else in the layout, spanning from the left edge
 * to the layout's right edge with a fixed height of 48. It reads the layout's minBottom, so any
 * label built earlier pushes the footer below that label.
 */
package app.geometry;

import app.render.LayoutBounds;

public final class FrameItem implements Bounds {
    public final int bottom;
    public final String htmlText;
    public final int right;
    public final String text;
    public final String textColour;
    public final int textFontSize;
    public final int top;

    public FrameItem(LayoutBounds layoutBounds) {
        this.textColour = "#4D4D4D";
        this.textFontSize = 22;
        this.right = layoutBounds.rightEdge;
        int minBottom = layoutBounds.minBottom;
        int belowContent = layoutBounds.bottomEdge + 180;
        // The lower of the two candidates loses; for example, bottomEdge 1000 gives 1180, but a
        // label that set minBottom 1308 wins, so top is 1308 and bottom 1356.
        this.top = Math.max(minBottom, belowContent);
        this.bottom = Math.max(minBottom, belowContent) + 48;
        this.text = "Made with sketchmaker.example - Super fast app diagrams to communicate design";
        this.htmlText = "<font>Made with <a href=\"http://sketchmaker.example\">sketchmaker.example</a>&nbsp; - Super fast app diagrams to communicate design</font>";
    }

    @Override
    public final int getBottom() {
        return this.bottom;
    }

    @Override
    public final int getLeft() {
        return 0;
    }

    @Override
    public final int getRight() {
        return this.right;
    }

    @Override
    public final int getTop() {
        return this.top;
    }
}
