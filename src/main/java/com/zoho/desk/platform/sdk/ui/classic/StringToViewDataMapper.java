/*
 * Turns a String into view data by wrapping it in a new ZPlatformViewData and passing that through
 * $mapper, whose result is returned as is.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StringToViewDataMapper extends Lambda<ZPlatformViewData> implements Function1<String, ZPlatformViewData> {
    public final Function1<ZPlatformViewData, ZPlatformViewData> $mapper;

    public StringToViewDataMapper(Function1<? super ZPlatformViewData, ? extends ZPlatformViewData> mapper) {
        super(1);
        // The wildcard-typed mapper is stored under an unchecked cast; it is only ever called with
        // a ZPlatformViewData.
        this.$mapper = (Function1<ZPlatformViewData, ZPlatformViewData>) mapper;
    }

    @Override
    public ZPlatformViewData invoke(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return this.$mapper.invoke(new ZPlatformViewData(it));
    }
}
