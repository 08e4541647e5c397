/*
 * Holds four mutable inset values (start, top, end, bottom) with value-based equality and a
 * readable text form; one constructor takes a bit mask that forces chosen sides to zero.
 */
package com.zoho.desk.platform.sdk.ui.classic;

public final class Padding {

    public int start;

    public int top;

    public int end;

    public int bottom;

    public Padding() {
        // Mask 15 has all four bits set, so the no-argument form always yields all-zero padding.
        this(0, 0, 0, 0, 15);
    }

    public Padding(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    /**
     * Each set bit of {@code mask} replaces the matching value with 0
     * (1: start, 2: top, 4: end, 8: bottom).
     */
    public Padding(int start, int top, int end, int bottom, int mask) {
        // Example: Padding(4, 8, 12, 16, 5) keeps top 8 and bottom 16 but zeroes start and end,
        // because 5 has bits 1 and 4 set.
        this((mask & 1) != 0 ? 0 : start, (mask & 2) != 0 ? 0 : top, (mask & 4) != 0 ? 0 : end, (mask & 8) != 0 ? 0 : bottom);
    }

    @Override
    public boolean equals(Object other) {
        Padding padding;
        if (other instanceof Padding) {
            padding = (Padding) other;
        } else {
            padding = null;
        }
        // Only another Padding with the same four values is equal; null or any other type gives
        // false.
        return padding != null && this.start == padding.start && this.end == padding.end && this.top == padding.top && this.bottom == padding.bottom;
    }

    @Override
    public int hashCode() {
        // Combines all four values, so equal paddings hash equally; for example (1, 2, 3, 4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return ((this.start * 31 + this.top) * 31 + this.end) * 31 + this.bottom;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("ZPlatformUIPadding(start = ")
                .append(this.start).append(", top = ")
                .append(this.top).append(", end = ")
                .append(this.end)
                .append(", bottom = ")
                .append(this.bottom)
                .append(')').toString();
    }
}
