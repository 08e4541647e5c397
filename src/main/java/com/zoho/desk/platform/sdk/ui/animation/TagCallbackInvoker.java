/*
 * One-argument callback that passes a ZPlatformViewData to the postValue function held in the
 * captured view's tag, when that tag is a ZPlatformUILiveData.
 */
package com.zoho.desk.platform.sdk.ui.animation;

import android.view.View;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TagCallbackInvoker extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final View $view;

    public TagCallbackInvoker(View view) {
        super(1);
        this.$view = view;
    }

    @Override
    public Object invoke(Object o) {
        ZPlatformViewData zPlatformViewData = (ZPlatformViewData) o;
        // The tag is read on every call, so replacing the tag later changes where the data goes.
        Object tag = this.$view.getTag();
        // Any other tag type, or no tag, makes the call do nothing.
        ZPlatformUILiveData uiLiveData = tag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag : null;
        if (uiLiveData != null) {
            Function1<? super ZPlatformViewData, Unit> viewDataCallback = uiLiveData.postValue;
            // When postValue is unset, the view data is dropped and Unit is still returned.
            if (viewDataCallback != null) {
                viewDataCallback.invoke(zPlatformViewData);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
