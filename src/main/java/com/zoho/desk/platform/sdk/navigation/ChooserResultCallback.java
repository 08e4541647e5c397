package com.zoho.desk.platform.sdk.navigation;

import android.app.Activity;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ChooserResultCallback extends k_2 implements l_2 {

    public final p<String, Bundle, n_2> onResult;

    public final ZPlatformNavigationData data;

    public ChooserResultCallback(p<? super String, ? super Bundle, n_2> onResult, ZPlatformNavigationData data) {
        super(1);
        this.onResult = (p<String, Bundle, n_2>) onResult;
        this.data = data;
    }

    @Override
    public Object invoke(Object o) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
        // Any other result code, including cancellation, leaves onResult uncalled.
        if(result.a_4 == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            // Receivers must read the returned value under this exact key.
            bundle.putParcelable("ZPlatformResultIntent",result.b);
            String requestKey = data.getRequestKey();
            // A missing request key is passed on as an empty string, never null.
            onResult.invoke(requestKey != null ? requestKey : "",bundle);
        }

        return n_2.a;
    }
}
