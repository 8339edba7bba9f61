/*
 * Bounds of a separator fixed at the origin, whose public width and height fields directly give
 * its right and bottom edges.
 */
package app.geometry;

public final class SeparatorLine implements Bounds {
    public int height;
    public int width;
    public int borderWidth;
    public String color;

    @Override
    public final int getBottom() {
        return this.height;
    }

    @Override
    public final int getLeft() {
        return 0;
    }

    @Override
    public final int getRight() {
        return this.width;
    }

    @Override
    public final int getTop() {
        return 0;
    }
}
