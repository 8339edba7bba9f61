package app.geometry;

import app.render.LayoutBounds;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Connector from a touch point on one screenshot to the left edge of the next, plus its bounding
 * box.
 */
public final class ArrowItem implements Bounds {
    public final int bottom;
    public final int endX;
    public final Integer flip;
    public final int strokeWidth;
    public final int left;
    public final Lazy<Double> lazyEndFraction;
    public final Lazy<Double> lazyPivotFraction;
    public final Lazy<Double> lazyStartFraction;
    public final Lazy<Double> lazyFlipFraction;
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
    public ArrowItem(ScreenshotItem start, ScreenshotItem end, LayoutBounds layoutBounds, int strokeWidth, String arrowColour) {
        Intrinsics.checkNotNullParameter(arrowColour, "arrowColour");
        this.strokeWidth = strokeWidth;
        this.colour = arrowColour;
        // The arrow starts at the touch point inside the start screenshot
        float imageWidth = (float) (start.imageRight - start.imageLeft);
        Float relTouchX = start.getRelTouchX();
        Intrinsics.checkNotNull(relTouchX);
        // For example, imageLeft 100, imageRight 500 and relTouchX 0.25 give startX 200.
        this.startX = start.imageLeft + ((int) (relTouchX.floatValue() * imageWidth));
        float imageHeight = (float) (start.imageBottom - start.imageTop);
        Float relTouchY = start.getRelTouchY();
        Intrinsics.checkNotNull(relTouchY);
        this.startY = start.imageTop + ((int) (relTouchY.floatValue() * imageHeight));
        this.endX = end.left;
        // Vertical centre of the end screenshot; for example, imageTop 0 and imageBottom 801 give 400.
        this.midY = end.imageTop + ((int) (((float) (end.imageBottom - end.imageTop)) / 2.0f));
        // An end that starts a new row widens the box by 80 on each side and turns halfway between the layout
        // bottom edge and the end's top. For example, bottomEdge 1000 and top 1200 give flip 1100.
        if (end.startsNewRow) {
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
                    : new Pair(Integer.valueOf(this.startY), Integer.valueOf(this.startY));
            int top = ((Number) pair.getFirst()).intValue();
            int bottom = ((Number) pair.getSecond()).intValue();
            this.top = top;
            this.left = this.startX;
            this.right = this.endX;
            this.bottom = bottom;
            this.flip = null;
            // Vertical turn midway between the screenshots; for example, start.right 500 and
            // end.left 700 give pivot 600.
            this.pivot = Integer.valueOf(((end.left - start.right) / 2) + start.right);
        }
        this.lazyFlipFraction = LazyKt.lazy(new RatioCalculator(this, 1));
        this.lazyEndFraction = LazyKt.lazy(new RatioCalculator(this, 3));
        this.lazyStartFraction = LazyKt.lazy(new RatioCalculator(this, 2));
        this.lazyPivotFraction = LazyKt.lazy(new RatioCalculator(this, 0));
    }

    @Override
    public final int getBottom() {
        return this.bottom;
    }

    /**
     * Read through the Lazy holder created in the constructor, not from a field.
     */
    public final double getPivotFraction() {
        return this.lazyPivotFraction.getValue();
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
