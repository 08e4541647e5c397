/*
 * Wraps one successfully loaded content pattern data item as a ResultState value; equality
 * delegates to the item's own equals and accepts null, while hashing uses the item's hash.
 */
package com.zoho.desk.platform.sdk.util;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SuccessState extends ResultState {
    public final ZPlatformContentPatternData data;

    public SuccessState(ZPlatformContentPatternData data) {
        super((DefaultConstructorMarker) null);
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuccessState)) {
            return false;
        }
        return Intrinsics.areEqual(this.data, ((SuccessState) obj).data);
    }

    @Override
    public int hashCode() {
        // A null data item makes this throw.
        return this.data.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("Success(data=").append(this.data).append(')').toString();
    }
}
