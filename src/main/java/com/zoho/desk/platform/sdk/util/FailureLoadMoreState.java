/*
 * Carries a failed load result: an error state from the UI proto constants plus a flag for whether
 * the failure happened while loading more items. Equality and hashing combine both fields, so two
 * failures with the same error state but different load-more flags are different values.
 */
package com.zoho.desk.platform.sdk.util;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FailureLoadMoreState extends ResultState {
    public final ZPlatformUIProtoConstants.ZPUIStateType errorState;
    public final boolean isLoadMore;

    public FailureLoadMoreState(ZPlatformUIProtoConstants.ZPUIStateType errorState, boolean isLoadMore) {
        super((DefaultConstructorMarker) null);
        this.errorState = errorState;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailureLoadMoreState)) {
            return false;
        }
        FailureLoadMoreState failureLoadMoreState = (FailureLoadMoreState) obj;
        if (this.errorState != failureLoadMoreState.errorState) {
            return false;
        }
        return this.isLoadMore == failureLoadMoreState.isLoadMore;
    }

    @Override
    public int hashCode() {
        // The hash is the error state's hash times 31, plus 1 when isLoadMore is true and 0
        // otherwise; errorState must be non-null or this throws.
        int hashCode = this.errorState.hashCode() * 31;
        boolean loadMore = this.isLoadMore;
        if (loadMore) {
            loadMore = true;
        }
        return hashCode + (loadMore ? 1 : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("Failure(errorState=").append(this.errorState).append(", isLoadMore=").append(this.isLoadMore).append(')').toString();
    }
}
