package com.zoho.desk.platform.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to ActivityResultCallback and passes each result through unchanged.
 */
public final class LambdaActivityResultCallback implements ActivityResultCallback<Object> {
    public final Function1<Object, Unit> callback;

    public LambdaActivityResultCallback(Function1<Object, Unit> onResult) {
        this.callback = onResult;
    }

    @Override
    public void onActivityResult(Object result) {
        callback.invoke(result);
    }
}
