/*
 * Edge coordinates shared by every laid-out item, in layout pixels.
 */
package app.geometry;

public interface Bounds {
    int getBottom();

    int getLeft();

    int getRight();

    int getTop();
}
