/*
 * Wraps the error state of a failed result as a ResultState value; equals compares the error state
 * with ==, and hashing uses the error state's own hash.
 */
package com.zoho.desk.platform.sdk.util;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FailureState extends ResultState {
    public final ZPlatformUIProtoConstants.ZPUIStateType errorState;

    public FailureState(ZPlatformUIProtoConstants.ZPUIStateType errorState) {
        super((DefaultConstructorMarker) null);
        this.errorState = errorState;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailureState)) {
            return false;
        }
        return this.errorState == ((FailureState) obj).errorState;
    }

    @Override
    public int hashCode() {
        // A null errorState makes this throw, since the hash is taken directly from it.
        return this.errorState.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("Failure(errorState=").append(this.errorState).append(')').toString();
    }
}
