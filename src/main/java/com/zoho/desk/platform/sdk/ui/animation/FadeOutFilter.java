/*
 * Predicate that casts its single argument to a ZPAnimation and reports whether its animation type
 * is fadeOut; the shared INSTANCE is passed to anyMatch over animation lists.
 */
package com.zoho.desk.platform.sdk.ui.animation;

import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FadeOutFilter extends Lambda<Boolean> implements Function1<Object, Boolean> {

    public static final FadeOutFilter INSTANCE = new FadeOutFilter();

    public FadeOutFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(Object o) {
        // A non-ZPAnimation argument throws ClassCastException rather than returning false.
        ZPlatformUIProto.ZPAnimation zPAnimation = (ZPlatformUIProto.ZPAnimation) o;
        return Boolean.valueOf(zPAnimation.getAnimationType() == ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeOut);
    }
}
