/*
 * Converts a nullable Boolean to a primitive, treating null as false.
 */
package com.zoho.desk.platform.binder.core.data;

public final class BooleanUtil {

    public static final boolean unboxOrFalse(Boolean value) {
        return value != null && value;
    }
}
