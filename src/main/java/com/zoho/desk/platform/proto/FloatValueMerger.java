/*
 * Merges two protobuf FloatValue messages; values set in update override those in the base.
 */
package com.zoho.desk.platform.proto;

import com.google.protobuf.FloatValue;

public final class FloatValueMerger {
    public static FloatValue mergeFloatValues(FloatValue floatValue, FloatValue update) {
        return FloatValue.newBuilder(floatValue).mergeFrom(update).buildPartial();
    }

}
