/*
 * Holds four corner radii as a value type. equals compares all four floats, hashCode agrees with
 * it, and toString prints each corner by name, so callers can compare two instances and skip work
 * when nothing differs. The nested factory builds an instance from a four- or eight-entry array,
 * and the one-argument constructor gives every corner the same radius.
 */
package com.zoho.desk.platform.sdk.ui.animation;

import app.util.text.StringHelpers;

public final class ZPlatformCornerRadii {

    /**
     * Shared factory instance; it holds no state.
     */
    public static final Factory FACTORY = new Factory();
    public float bottomLeft;
    public float bottomRight;
    public float topLeft;
    public float topRight;

    public static final class Factory {

        // accepts one radius per corner or an x/y pair per corner
        public final ZPlatformCornerRadii fromArray(float[] radii) {
            // Length 4 maps straight to top-left, top-right, bottom-right, bottom-left. Length 8
            // takes the even indices, so {1,2,3,4,5,6,7,8} gives 1, 3, 5, 7. Any other length,
            // including an empty array, yields all zeros.
            int length = radii.length;
            float topLeft = 0.0f;
            float topRight;
            float bottomRight;
            float bottomLeft;
            if (length != 4) {
                if (length != 8) {
                    bottomLeft = 0.0f;
                    topRight = 0.0f;
                    bottomRight = 0.0f;
                } else {
                    topLeft = radii[0];
                    topRight = radii[2];
                    bottomRight = radii[4];
                    bottomLeft = radii[6];
                }
            } else {
                topLeft = radii[0];
                topRight = radii[1];
                bottomRight = radii[2];
                bottomLeft = radii[3];
            }
            return new ZPlatformCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
        }
    }

    public ZPlatformCornerRadii(float radius) {
        this(radius, radius, radius, radius);
    }

    /**
     * Uses exact comparison, so -0.0 also counts as zero but a tiny non-zero radius does not.
     */
    public final boolean isZero() {
        return this.topLeft == 0.0f && this.topRight == 0.0f && this.bottomRight == 0.0f && this.bottomLeft == 0.0f;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ZPlatformCornerRadii)) {
            obj = null;
        }
        ZPlatformCornerRadii zPlatformCornerRadii = (ZPlatformCornerRadii) obj;
        return zPlatformCornerRadii != null && this.topLeft == zPlatformCornerRadii.topLeft && this.topRight == zPlatformCornerRadii.topRight && this.bottomLeft == zPlatformCornerRadii.bottomLeft && this.bottomRight == zPlatformCornerRadii.bottomRight;
    }

    @Override
    public int hashCode() {
        // Folds the corners in constructor order, using the multiplier 31 between steps.
        int result = hashCorner(this.topLeft);
        result = 31 * result + hashCorner(this.topRight);
        result = 31 * result + hashCorner(this.bottomRight);
        return 31 * result + hashCorner(this.bottomLeft);
    }

    // 0.0 and -0.0 compare equal, so both hash the same
    private static int hashCorner(float value) {
        return value == 0.0f ? 0 : Float.floatToIntBits(value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ZPlatformCornerRadii(topLeft=");
        builder.append(this.topLeft);
        builder.append(", topRight=");
        builder.append(this.topRight);
        builder.append(", bottomRight=");
        builder.append(this.bottomRight);
        builder.append(", bottomLeft=");
        builder.append(this.bottomLeft);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Arguments run clockwise from top-left: top-left, top-right, bottom-right, bottom-left. The
     * fields stay mutable after construction.
     */
    public ZPlatformCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
