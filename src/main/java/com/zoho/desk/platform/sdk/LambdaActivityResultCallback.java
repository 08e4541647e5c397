/*
 * Adapts a one-argument function into an activity-result callback, passing each delivered result
 * straight to that function.
 */
package com.zoho.desk.platform.sdk;

import androidx.activity.result.ActivityResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LambdaActivityResultCallback<T> implements ActivityResultCallback<T> {
    public final Function1<T, Unit> callback;

    public LambdaActivityResultCallback(Function1<T, Unit> onResult) {
        this.callback = onResult;
    }

    @Override
    public void onActivityResult(T result) {
        callback.invoke(result);
    }
}
