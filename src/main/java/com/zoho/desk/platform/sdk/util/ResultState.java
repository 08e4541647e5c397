/*
 * Common base type for the success and failure result values in this package.
 */
package com.zoho.desk.platform.sdk.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ResultState {
    public ResultState() {
    }

    public ResultState(DefaultConstructorMarker marker) {
        this();
    }
}
