/*
 * A pair of int dimensions with value-based equals and hashCode, so sizes with equal width and
 * height are interchangeable as keys.
 */
package app.datepicker.dialog;

/**
 * Simple size holder (width / height).
 */
public final class ViewSize {
    public final int width;
    public final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ViewSize)) return false;
        ViewSize size = (ViewSize) other;
        if (this.width != size.width) return false;
        if (this.height != size.height) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Width 2, height 3 hashes to 65, as does width 1, height 34, so equals still decides.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return new StringBuilder("Size(width=").append(width).append(", height=").append(height).append(')').toString();
    }
}
