package app.geometry;

import android.graphics.Rect;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Screenshot;

/**
 * Screenshot plus layout coordinates; the min and max fields give the image area that arrows
 * measure from.
 */
public final class ScreenshotItem extends Screenshot implements Bounds {
    public int bottom;
    public int bottomPadding;
    public boolean flipped;
    public int left;
    public int leftPadding;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;
    public int right;
    public int rightPadding;
    public int spare;
    public int top;
    public int topPadding;

    public ScreenshotItem(String localUrl, String name, int screenOrder, Float relTouchX, Float relTouchY) {
        super(localUrl, name, screenOrder, relTouchX, relTouchY);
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

    // Image area grown by its paddings on every side
    public final Rect toRect() {
        // For example, minX 100 with leftPadding 20 gives a rect left of 80.
        return new Rect(this.minX - this.leftPadding, this.minY - this.topPadding, this.maxX + this.rightPadding, this.maxY + this.bottomPadding);
    }
}
