/*
 * Predicate that casts its single argument to a ZPAnimation and reports whether its animation type
 * is fadeIn; the shared INSTANCE is passed to anyMatch when scanning animation lists.
 */
package com.zoho.desk.platform.sdk.ui.animation;

import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FadeInFilter extends Lambda<Boolean> implements Function1<Object, Boolean> {

    public static final FadeInFilter INSTANCE = new FadeInFilter();

    public FadeInFilter() {
        // Arity 1 tells the Kotlin Lambda base that invoke takes one argument.
        super(1);
    }

    @Override
    public Boolean invoke(Object o) {
        // An argument that is not a ZPAnimation throws ClassCastException.
        ZPlatformUIProto.ZPAnimation zPAnimation = (ZPlatformUIProto.ZPAnimation) o;
        return Boolean.valueOf(zPAnimation.getAnimationType() ==
                ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeIn);
    }
}
