/*
 * Handles the activity result of a chooser launch. On an OK result it wraps the returned intent in
 * a bundle and passes it, with the navigation's request key, to onResult. Other result codes end
 * without calling onResult.
 */
package com.zoho.desk.platform.sdk.navigation;

import android.app.Activity;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ChooserResultCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final kotlin.jvm.functions.Function2<String, Bundle, kotlin.Unit> onResult;

    public final ZPlatformNavigationData data;

    public ChooserResultCallback(kotlin.jvm.functions.Function2<? super String, ? super Bundle, kotlin.Unit> onResult, ZPlatformNavigationData data) {
        // Declares one parameter, the activity result.
        super(1);
        this.onResult = (kotlin.jvm.functions.Function2<String, Bundle, kotlin.Unit>) onResult;
        this.data = data;
    }

    @Override
    public Object invoke(Object o) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
        if(result.getResultCode() == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            // Receivers read the intent back under this key; it is null when the activity returned
            // no data.
            bundle.putParcelable("ZPlatformResultIntent",result.getData());
            String requestKey = data.getRequestKey();
            // A missing request key is passed as an empty string.
            onResult.invoke(requestKey != null ? requestKey : "",bundle);
        }

        return kotlin.Unit.INSTANCE;
    }
}
