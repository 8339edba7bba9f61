package app.geometry;

/**
 * A width and height in pixels (the screenshot's size, the arrow's parent container).
 */
public final class Size {
    public final int width;
    public final int height;

    /**
     * There is no range check; zero or negative values are stored as given.
     */
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
