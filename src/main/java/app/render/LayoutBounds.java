/*
 * Layout extents that grow during rendering and are shared with drawn items.
 */
package app.render;

public final class LayoutBounds {
    public int totalWidth;
    public int rightEdge;
    public int bottomEdge;
    public int minBottom;
}
