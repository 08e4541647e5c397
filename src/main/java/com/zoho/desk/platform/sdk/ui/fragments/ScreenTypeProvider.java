/*
 * Returns the owning fragment's screen type, read from its screen each time it is called, so it
 * reflects the screen current at that moment. It throws if the screen reports a null type.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScreenTypeProvider extends Lambda<ZPlatformUIProtoConstants.ZPScreenType> implements Function0<ZPlatformUIProtoConstants.ZPScreenType> {
    public final BaseScreenFragment fragment;

    public ScreenTypeProvider(BaseScreenFragment baseScreenFragment) {
        super(0);
        this.fragment = baseScreenFragment;
    }

    @Override
    public ZPlatformUIProtoConstants.ZPScreenType invoke() {
        ZPlatformUIProtoConstants.ZPScreenType screenType = this.fragment.getZpScreen().getScreenType();
        Intrinsics.checkNotNullExpressionValue(screenType, "zpScreen.screenType");
        return screenType;
    }
}
