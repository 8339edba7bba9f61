package app.geometry;

import android.graphics.Rect;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Screenshot;

/**
 * Screenshot plus layout coordinates; the image fields give the image area that arrows
 * measure from.
 */
public final class ScreenshotItem extends Screenshot implements Bounds {
    public int bottom;
    public int frameBottom;
    public boolean startsNewRow;
    public int left;
    public int frameLeft;
    public int imageRight;
    public int imageBottom;
    public int imageLeft;
    public int imageTop;
    public int right;
    public int frameRight;
    public int position;
    public int top;
    public int frameTop;

    public ScreenshotItem(String id, String fileName, int source, Float relTouchX, Float relTouchY) {
        super(id, fileName, source, relTouchX, relTouchY);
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
        // For example, imageLeft 100 with frameLeft 20 gives a rect left of 80.
        return new Rect(this.imageLeft - this.frameLeft, this.imageTop - this.frameTop, this.imageRight + this.frameRight, this.imageBottom + this.frameBottom);
    }
}
