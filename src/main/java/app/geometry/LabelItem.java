/*
 * Sizes and places a two-line label box and advances the shared layout state as it goes. The box
 * starts at the layout's current totalWidth, 180 below the content's bottomEdge and 128 tall. The
 * constructor then writes its right edge back as totalWidth, so the next label starts where this
 * one ends, and its bottom as minBottom, which later pushes the footer down. Building order
 * therefore decides placement.
 */
package app.geometry;

import app.render.LayoutBounds;

import kotlin.jvm.internal.Intrinsics;

public final class LabelItem implements Bounds {
    public final int bottom;
    public final String label;
    public final int left;
    public int right;
    public final String text;
    public final String backgroundColour = "#CCCCCC";
    public final String borderColour = "#999999";
    public final int labelFontSize = 22;
    public final String textColour = "#4D4D4D";
    public final int textFontSize = 42;
    public final int strokeWidth = 2;
    public final int top;

    public LabelItem(String label, String text, LayoutBounds layoutBounds, boolean stretchToRightEdge) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(text, "text");
        this.label = label;
        this.text = text;
        // Width estimated from the longer of the two lines of text plus padding
        int width = (int) ((Math.max(((double) (((float) label.length()) * 22.0f)) * 0.55d, ((double) (((float) text.length()) * 42.0f)) * 0.55d) + 84.0d));
        this.left = layoutBounds.totalWidth;
        this.right = this.left + width;
        this.top = layoutBounds.bottomEdge + 180;
        this.bottom = layoutBounds.bottomEdge + 128 + 180;
        // When stretchToRightEdge is set, the label and the layout's right edge both stretch to the
        // larger of the two.
        if (stretchToRightEdge) {
            int right = this.right;
            int rightEdge = layoutBounds.rightEdge;
            if (right < rightEdge) {
                this.right = rightEdge;
            } else {
                layoutBounds.rightEdge = right;
            }
        }
        layoutBounds.totalWidth = this.right;
        layoutBounds.minBottom = this.bottom;
    }

    @Override
    public final int getBottom() {
        return this.bottom;
    }

    @Override
    public final int getLeft() {
        return this.left;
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
