package app.geometry;

/**
 * Box anchored at the origin; only bottom and right vary.
 */
public final class SeparatorLine implements Bounds {
    public int bottom;
    public int right;
    public int spare;
    public String text;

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
        return 0;
    }
}
