/*
 * Carries a successfully loaded list of content pattern data, plus a flag for whether the list
 * came from loading more items. Equality compares the lists through their equals method, which
 * checks elements in order, along with the flag, and hashing mixes both fields.
 */
package com.zoho.desk.platform.sdk.util;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SuccessLoadMoreState extends ResultState {
    public final ArrayList<ZPlatformContentPatternData> data;
    public final boolean isLoadMore;

    public SuccessLoadMoreState(ArrayList<ZPlatformContentPatternData> data, boolean isLoadMore) {
        super((DefaultConstructorMarker) null);
        this.data = data;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuccessLoadMoreState)) {
            return false;
        }
        SuccessLoadMoreState successLoadMoreState = (SuccessLoadMoreState) obj;
        if (!Intrinsics.areEqual(this.data, successLoadMoreState.data)) {
            return false;
        }
        return this.isLoadMore == successLoadMoreState.isLoadMore;
    }

    @Override
    public int hashCode() {
        // The hash is the list's hash times 31, plus 1 for load-more and 0 otherwise; data must be
        // non-null here or this throws.
        int hashCode = this.data.hashCode() * 31;
        boolean loadMore = this.isLoadMore;
        if (loadMore) {
            loadMore = true;
        }
        return hashCode + (loadMore ? 1 : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("Success(data=").append(this.data).append(", isLoadMore=").append(this.isLoadMore).append(')').toString();
    }
}
