/*
 * Registers an activity-result contract with the caller once, at construction, and sends each
 * delivered result through a callback field that can be swapped or cleared later without
 * registering again.
 */
package com.zoho.desk.platform.sdk;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultLauncherWrapper<Input, Result> {
    public final ActivityResultLauncher<Input> launcher;
    /**
     * Mutable and may be null; while it is null, delivered results are dropped without any error.
     */
    public ActivityResultCallback<Result> callback;

    public ActivityResultLauncherWrapper(
            ActivityResultCaller caller,
            ActivityResultContract<Input, Result> contract,
            ActivityResultCallback<Result> callbackAction
    ) {
        this.callback = callbackAction;

        // The lambda captures this wrapper rather than the callback argument, so it reads whatever
        // callback the field holds when the result arrives.
        ActivityResultLauncher<Input> register = caller.registerForActivityResult(
                contract,
                result -> callOnActivityResult(this, result)
        );
        this.launcher = register;
    }

    @SuppressWarnings("unchecked")
    public static void callOnActivityResult(ActivityResultLauncherWrapper wrapper, Object result) {
        Intrinsics.checkNotNullParameter(wrapper, "this$0");
        ActivityResultCallback callback = wrapper.callback;
        if (callback != null) {
            Intrinsics.checkNotNull(callback);
            callback.onActivityResult(result);
        }
    }
}
