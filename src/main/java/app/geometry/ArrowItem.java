package app.geometry;

import app.render.LayoutBounds;

import core.Checks;
import core.Lazy;
import core.Pair;

import util.CoroutineLaunchers;

/**
 * Connector from a touch point on one screenshot to the left edge of the next, plus its bounding
 * box.
 */
public final class ArrowItem implements Bounds {
    public final int bottom;
    public final int endX;
    public final Integer flip;
    public final int index;
    public final int left;
    public final Lazy lazyBottom;
    public final Lazy lazyLength;
    public final Lazy lazyMid;
    public final Lazy lazyTop;
    public final int midY;
    public final Integer pivot;
    public final int right;
    public final int startX;
    public final int startY;
    public final int top;
    public final String colour;

    /**
     * The start screenshot's relative touch coordinates must be set; a null value fails
     * checkNotNull.
     */
    public ArrowItem(ScreenshotItem start, ScreenshotItem end, LayoutBounds layoutBounds, int index, String arrowColour) {
        Checks.checkNotNullParameter(arrowColour, "arrowColour");
        this.index = index;
        this.colour = arrowColour;
        // The arrow starts at the touch point inside the start screenshot
        float f3 = (float) (start.maxX - start.minX);
        Float relTouchX = start.getRelTouchX();
        Checks.checkNotNull(relTouchX);
        // For example, minX 100, maxX 500 and relTouchX 0.25 give startX 200.
        this.startX = start.minX + ((int) (relTouchX.floatValue() * f3));
        float f4 = (float) (start.maxY - start.minY);
        Float relTouchY = start.getRelTouchY();
        Checks.checkNotNull(relTouchY);
        this.startY = start.minY + ((int) (relTouchY.floatValue() * f4));
        this.endX = end.left;
        // Vertical centre of the end screenshot; for example, minY 0 and maxY 801 give 400.
        this.midY = end.minY + ((int) (((float) (end.maxY - end.minY)) / 2.0f));
        // A flipped end widens the box by 80 on each side and turns halfway between the layout
        // bottom edge and the end's top. For example, bottomEdge 1000 and top 1200 give flip 1100.
        if (end.flipped) {
            this.left = this.endX - 80;
            this.right = start.right + 80;
            this.top = this.startY;
            this.bottom = this.midY;
            this.flip = Integer.valueOf(((end.top - layoutBounds.bottomEdge) / 2) + layoutBounds.bottomEdge);
            this.pivot = null;
        } else {
            // Orders the two y coordinates as (top, bottom)
            Pair pair = this.startY > this.midY ? new Pair(Integer.valueOf(this.midY), Integer.valueOf(this.startY))
                    : this.startY < this.midY ? new Pair(Integer.valueOf(this.startY), Integer.valueOf(this.midY))
                    : new Pair(Integer.valueOf(this.startY), Integer.valueOf(0));
            int intValue = ((Number) pair.first).intValue();
            int intValue2 = ((Number) pair.second).intValue();
            this.top = intValue;
            this.left = this.startX;
            this.right = this.endX;
            this.bottom = intValue2;
            this.flip = null;
            // Vertical turn midway between the screenshots; for example, start.right 500 and
            // end.left 700 give pivot 600.
            this.pivot = Integer.valueOf(((end.left - start.right) / 2) + start.right);
        }
        this.lazyTop = CoroutineLaunchers.lazy(new RatioCalculator(this, 1));
        this.lazyBottom = CoroutineLaunchers.lazy(new RatioCalculator(this, 3));
        this.lazyMid = CoroutineLaunchers.lazy(new RatioCalculator(this, 2));
        this.lazyLength = CoroutineLaunchers.lazy(new RatioCalculator(this, 0));
    }

    @Override
    public final int getBottom() {
        return this.bottom;
    }

    /**
     * Read through the Lazy holder created in the constructor, not from a field.
     */
    public final double getLength() {
        return ((Number) this.lazyLength.getValue()).doubleValue();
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
