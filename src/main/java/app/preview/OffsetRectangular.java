/*
 * Immutable value holding a rectangle's width and height plus its x and y offsets; ArrowImageView
 * uses it for the fitted image, and equality and hashing use all four fields.
 */
package app.preview;

public final class OffsetRectangular {
    public final int width;
    public final int height;

    public final int xOffset;

    public final int yOffset;

    public OffsetRectangular(int width, int height, int xOffset, int yOffset) {
        this.width = width;
        this.height = height;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public boolean equals(Object o) {
        if ( this == o ) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false.
        if ( !(o instanceof OffsetRectangular) ) {
            return false;
        }
        else {
            OffsetRectangular rectangularInter = (OffsetRectangular) o;
            if ( this.width != rectangularInter.width ) {
                return false;
            }
            else if ( this.height != rectangularInter.height ) {
                return false;
            }
            else if ( this.xOffset != rectangularInter.xOffset ) {
                return false;

            }
            else if ( this.yOffset != rectangularInter.yOffset ) {
                return false;
            }
            else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: width 2, height 3, xOffset 4 and yOffset 5 give ((2*31 + 3)*31 + 4)*31 + 5 =
        // 2019*31 + 5 = 62594.
        int result = this.width * 31 + this.height;
        result = result * 31 + this.xOffset;
        return result * 31 + this.yOffset;
    }

    @Override
    public String toString() {
        return "OffsetRectangular(width=" + this.width + ", height=" + this.height + ", xOffset=" + this.xOffset + ", yOffset=" + this.yOffset + ")";
    }
}
